package com.sap.cloud.mobile.fiori.camera;

import crop.CropRectCreator;

import app.avatar.ContextUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The bounds frame of camera view. The guiding rectangle is visible, the rest is blocked out.
 */
public class CameraFrameView extends View {

    // Paint for the opaque surface outside of the frame
    @NonNull
    public final Paint fillPaint;

    // Paint for the transparent hole for the frame
    @NonNull
    public final Paint clearPaint;

    // Paint for the frame
    @NonNull
    public final Paint strokePaint;

    // Corner radius of the frame
    public final int cornerRadius;

    /**
     * Create the helper view.
     * @param context normal Context object for a view
     * @param attrs normal Attributes for a view
     */
    public CameraFrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // PorterDuff CLEAR is not supported with hardware acceleration, so a software layer is
        // needed for the hole to punch through to the camera preview instead of drawing black.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(ContextUtils.getThemeColor(2130970016, 2131100782, context));
        fillPaint.setStyle(Paint.Style.FILL);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(ContextUtils.getThemeColor(2130969267, 2131100782, context));
        clearPaint.setStyle(Paint.Style.FILL);
        // CLEAR zeroes the destination pixels whatever this paint's color is, so only the rounded
        // rectangle's shape matters.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(2130969268, typedValue, true);
        int resId = typedValue.resourceId;
        // The theme attribute may be unset, leaving resourceId at zero; fall back to the default
        // stroke width dimension.
        if (resId <= 0)
            resId = 2131165335;
        strokePaint.setStrokeWidth(context.getResources().getDimension(resId));
        strokePaint.setColor(ContextUtils.getThemeColor(2130969267, 2131099710, context));

        theme = context.getTheme();
        typedValue = new TypedValue();
        theme.resolveAttribute(2130968970, typedValue, true);
        resId = typedValue.resourceId;
        // Same fallback for the corner radius when the theme does not define it.
        if (resId <= 0)
            resId = 2131165290;
        cornerRadius = (int)context.getResources().getDimension(resId);

        frameRect = new RectF();
    }

    // Rectangle for the frame
    @NonNull
    public final RectF frameRect;

    /** @hide Avoid javadoc
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: fill the whole canvas first, then clear the hole, then stroke the border
        // on top so the border is not erased.
        if (null != frameRect) {
            /* Fill the overlay */
            canvas.drawPaint(fillPaint);

            /* Carve out the transparent hole; rounded corners */
            canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, clearPaint);

            /* Draw the border */
            canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, strokePaint);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Accepts a {@link CropRectCreator}; this view does not use it.
     *
     * @param creator {@code CropRectCreator} for computing crop rectangle
     */
    public void setCropRectCreator(CropRectCreator creator) {
    }

}
