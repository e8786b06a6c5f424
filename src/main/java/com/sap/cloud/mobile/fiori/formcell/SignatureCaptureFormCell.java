/*
 * Builds a signature form cell in code: a constraint layout holding a key, a clear button, a
 * drawing pad with an underline, X mark and caption, and a footer, all positioned by
 * updateConstraints. The inner pad records touch points as strokes and draws them with a width
 * that narrows as the pen speeds up, optionally over a loaded bitmap. Every change on the pad
 * marks the shared captureState dirty and tells the Callback. The footer's save action marks the
 * capture signed and hands a transparent bitmap of the signature to the value listener. Save and
 * cancel are wired to whichever footer button footerSwapped selects at the time their setters are
 * called.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.sap.cloud.mobile.fiori.footer.PersistentFooter;
import com.sap.epm.fpa.R;

import java.util.ArrayList;
import java.util.List;

import geometry.TimedPoint;

/**
 * Form cell that captures a signature: a key above a signature pad with an underline, an "X" mark
 * and a caption, and a footer with the save and cancel actions. The value is the signature bitmap.
 */
public class SignatureCaptureFormCell extends ConstraintLayout implements FormCell<Bitmap> {

    /** Footer with the save (primary) and cancel (secondary) actions. */
    public PersistentFooter primaryFooter;

    /** The key shown above the pad. */
    public TextView keyView;

    /** The caption below the pad's underline. */
    public TextView captionView;

    /** Top edge of the pad area; the pad and its decorations hang from it. */
    public View anchorView;

    /** The pad the signature is drawn on. */
    public SignatureView signatureView;

    /** The line the signature is written on. */
    public View underlineView;

    /** The "X" mark at the start of the underline. */
    public TextView xmarkView;

    /** Clears the pad. */
    public TextView clearButton;

    /** State of the current capture (dirty once changed, signed once saved). */
    public SignatureCaptureState captureState = new SignatureCaptureState();

    /** True when the footer's primary and secondary buttons have been swapped. */
    public boolean footerSwapped = false;

    /** Widest pen stroke, in pixels. */
    public int penStrokeMaximumWidth;

    /** Pen colour for light themes. */
    @ColorRes
    public int penColorLight = R.color.signature_pen_color_light;

    /** Pen colour for dark themes. */
    @ColorRes
    public int penColorDark = R.color.signature_pen_color_dark;

    /** Horizontal margin of the pad, in dp. */
    public int horizontalMargin;

    /**
     * Told on every save and on every signature change; may be null.
     */
    public Callback onSignedListener;

    /**
     * Receives the signature bitmap on save, and only when the pad has a signature.
     */
    public FormCell.ValueChangeHandler<Bitmap> valueChangeListener;

    /**
     * Kept for the cell's whole life and switched on and off as the cell is attached to and
     * detached from a window.
     */
    public final SignatureMarginListener marginListener;

    public SignatureCaptureFormCell(Context context) {
        super(context, null, 0);
        // The dimension is already in pixels; drawSignature uses it as the widest stroke.
        penStrokeMaximumWidth = (int) getResources().getDimension(R.dimen.sap_cl_size_md);
        // Stored in dp: for example, 24 px at density 1.5 gives 16. updateConstraints multiplies
        // back to pixels, and the cast to int can lose up to one dp.
        horizontalMargin = (int) (getResources().getDimension(R.dimen.form_cell_signature_margin_portrait)
                / getResources().getDisplayMetrics().density);

        keyView = new TextView(context);
        // Generated ids let the ConstraintSet refer to these children, which are built in code.
        keyView.setId(View.generateViewId());
        keyView.setTextAppearance(R.style.form_cell_key_textAppearance_unfocused);
        keyView.setText(R.string.label_sign_here);
        addView(keyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        clearButton = new TextView(context);
        clearButton.setId(View.generateViewId());
        clearButton.setText(R.string.label_signature_clear);
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        anchorView = new View(context);
        anchorView.setId(View.generateViewId());
        // Zero by zero: it only marks a position and draws nothing.
        addView(anchorView, new LayoutParams(0, 0));

        signatureView = new SignatureView(context);
        signatureView.setId(View.generateViewId());
        // Width 0 lets the start and end constraints set the pad's width.
        addView(signatureView, new LayoutParams(0,
                (int) getResources().getDimension(R.dimen.form_cell_signature_pad_height)));

        underlineView = new View(context);
        underlineView.setId(View.generateViewId());
        underlineView.setBackgroundColor(getResources().getColor(R.color.signature_underline_color, null));
        // One divider height tall; its constraints make it span the pad's width.
        addView(underlineView, new LayoutParams(0,
                (int) getResources().getDimension(R.dimen.footer_divider_height)));

        xmarkView = new TextView(context);
        xmarkView.setId(View.generateViewId());
        xmarkView.setText(R.string.label_signature_xmark);
        addView(xmarkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        captionView = new TextView(context);
        captionView.setId(View.generateViewId());
        captionView.setTextAppearance(R.style.form_cell_helper_textAppearance);
        addView(captionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        primaryFooter = new PersistentFooter(context, null);
        primaryFooter.setId(View.generateViewId());
        primaryFooter.setPrimaryText(getResources().getString(R.string.label_signature_save));
        primaryFooter.setSecondaryText(getResources().getString(R.string.label_signature_cancel));
        // Width 0 so it stretches between the parent's edges.
        addView(primaryFooter, new LayoutParams(0, LayoutParams.WRAP_CONTENT));

        setPenColor(getResources().getColor(penColorLight, null));
        // Null listeners still install the default save, cancel and clear behaviour, so the
        // buttons work before any caller sets its own.
        setOnSaveListener(null);
        setOnCancelListener(null);
        setOnClearListener(null);
        marginListener = new SignatureMarginListener(this, context);
        // Runs after every child has been added, because the constraint set is cloned from the
        // current children.
        updateConstraints();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Enabled only where orientation can be detected; disable is called on detach either way.
        if (marginListener.canDetectOrientation()) {
            marginListener.enable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        marginListener.disable();
        super.onDetachedFromWindow();
    }

    @Override
    public int getCellType() {
        return WidgetType.SIGNATURE_CAPTURE_CELL.ordinal();
    }

    @Override
    public FormCell.ValueChangeHandler<Bitmap> getCellValueChangeListener() {
        return valueChangeListener;
    }

    @Override
    public void setCellValueChangeListener(FormCell.ValueChangeHandler<Bitmap> listener) {
        valueChangeListener = listener;
    }

    /** The key shown above the pad. */
    public CharSequence getKey() {
        return keyView.getText();
    }

    public void setKey(CharSequence key) {
        keyView.setText(key);
    }

    public void setKeyEnabled(boolean enabled) {
        // GONE, unlike the INVISIBLE used for the footer and marks, takes the key out of the
        // layout.
        keyView.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** Shows or hides the footer; a hidden footer keeps its place. */
    public void setFooterEnabled(boolean enabled) {
        primaryFooter.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    /** Sets the margin on both sides of the pad, in dp. */
    public void setHorizontalMargin(int margin) {
        horizontalMargin = margin;
        updateConstraints();
    }

    /** Whether the pad takes strokes. */
    public void setEditable(boolean editable) {
        // onTouchEvent reads this on every touch. The clear button follows it, but the footer
        // stays active.
        signatureView.editable = editable;
        clearButton.setEnabled(editable);
    }

    /**
     * True while a bitmap is loaded or at least one stroke exists, even a stroke of one point.
     */
    public boolean hasSignature() {
        return signatureView.hasSignature();
    }

    public void setPenColor(@ColorInt int color) {
        signatureView.setPenColor(color);
    }

    public void setUnderlineEnabled(boolean enabled) {
        // INVISIBLE keeps the underline's bounds, which the X mark is positioned against.
        underlineView.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    public void setXmarkEnabled(boolean enabled) {
        xmarkView.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    /** The button that cancels: the footer's secondary one, or its primary one once swapped. */
    public void setCancelButtonEnabled(boolean enabled) {
        View cancel = footerSwapped ? primaryFooter.primaryButton : primaryFooter.secondaryButton;
        // As with the listeners, the button is chosen from footerSwapped at call time.
        cancel.setEnabled(enabled);
    }

    public void setOnSignedListener(Callback callback) {
        onSignedListener = callback;
    }

    /**
     * Save: the capture is marked signed, the value listener gets the signature, then the given
     * listener runs (if any).
     */
    public void setOnSaveListener(@Nullable View.OnClickListener l) {
        // The save action is built here around l, so each call replaces the previous save action.
        View.OnClickListener listener = v -> {
            // signed reflects the pad at the moment of saving; an empty pad makes it false.
            captureState.signed = hasSignature();
            if (onSignedListener != null) {
                // onSigned runs on every save, even when the pad is empty.
                onSignedListener.onSigned();
            }
            if (valueChangeListener != null && captureState.signed) {
                // The bitmap is rendered fresh at the pad's current size.
                valueChangeListener.onValueChange(signatureView.getTransparentSignatureBitmap());
            }
            if (l != null) {
                l.onClick(v);
            }
        };
        // footerSwapped is read now, so set it before calling this; changing it later does not
        // move an action that is already installed.
        if (footerSwapped) {
            primaryFooter.setSecondaryActionClickListener(listener);
        } else {
            primaryFooter.setPrimaryActionClickListener(listener);
        }
    }

    /** Cancel: the pad is cleared, then the given listener runs (if any). */
    public void setOnCancelListener(@Nullable View.OnClickListener l) {
        View.OnClickListener listener = v -> {
            // Cancel clears the pad but leaves captureState.signed as it was.
            signatureView.clear();
            if (l != null) {
                l.onClick(v);
            }
        };
        if (footerSwapped) {
            primaryFooter.setPrimaryActionClickListener(listener);
        } else {
            primaryFooter.setSecondaryActionClickListener(listener);
        }
    }

    /** Clear: the pad is cleared, then the given listener runs (if any). */
    public void setOnClearListener(@Nullable View.OnClickListener l) {
        clearButton.setOnClickListener(v -> {
            signatureView.clear();
            if (l != null) {
                l.onClick(v);
            }
        });
    }

    /**
     * Draws the cell (for a save-all of a toolbar) or only the signature into a bitmap; null while
     * the cell has no size.
     */
    @Nullable
    public Bitmap captureBitmap(boolean forToolbarSaveAll) {
        if (!forToolbarSaveAll) {
            // Checked here because getTransparentSignatureBitmap would otherwise return a 1x1
            // bitmap for a pad that has not been measured.
            return signatureView.getWidth() > 0 && signatureView.getHeight() > 0
                    ? signatureView.getTransparentSignatureBitmap() : null;
        }
        // createBitmap rejects zero dimensions, so a cell that has not been measured yields null.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole cell, including the key, marks and footer, not only the strokes.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lays the children out: key and clear button, the pad with its marks, caption, footer. */
    public void updateConstraints() {
        // horizontalMargin is in dp; for example, 16 at density 2 gives 32 px on each side.
        int margin = (int) (horizontalMargin * getResources().getDisplayMetrics().density);
        int space = (int) getResources().getDimension(R.dimen.sap_cl_space_base);
        ConstraintSet set = new ConstraintSet();
        // Cloning keeps the children's current sizes, so only the connections made below change.
        set.clone(this);
        set.connect(keyView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, space);
        set.connect(keyView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin);
        set.connect(clearButton.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, space);
        set.connect(clearButton.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin);
        set.connect(anchorView.getId(), ConstraintSet.TOP, keyView.getId(), ConstraintSet.BOTTOM, space);
        set.connect(anchorView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(signatureView.getId(), ConstraintSet.TOP, anchorView.getId(), ConstraintSet.BOTTOM);
        set.connect(signatureView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin);
        set.connect(signatureView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin);
        // A bottom-to-bottom margin lifts the underline space pixels above the pad's bottom edge,
        // inside the pad.
        set.connect(underlineView.getId(), ConstraintSet.BOTTOM, signatureView.getId(), ConstraintSet.BOTTOM, space);
        set.connect(underlineView.getId(), ConstraintSet.START, signatureView.getId(), ConstraintSet.START);
        set.connect(underlineView.getId(), ConstraintSet.END, signatureView.getId(), ConstraintSet.END);
        // The X mark sits on top of the underline, aligned to its start.
        set.connect(xmarkView.getId(), ConstraintSet.BOTTOM, underlineView.getId(), ConstraintSet.TOP);
        set.connect(xmarkView.getId(), ConstraintSet.START, underlineView.getId(), ConstraintSet.START);
        set.connect(captionView.getId(), ConstraintSet.TOP, signatureView.getId(), ConstraintSet.BOTTOM);
        set.connect(captionView.getId(), ConstraintSet.START, signatureView.getId(), ConstraintSet.START);
        // The footer follows the caption, and its bottom is tied to the parent's bottom, which
        // closes the vertical chain.
        set.connect(primaryFooter.getId(), ConstraintSet.TOP, captionView.getId(), ConstraintSet.BOTTOM, space);
        set.connect(primaryFooter.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(primaryFooter.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(primaryFooter.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.applyTo(this);
    }

    /**
     * Listener for a signature being changed on the pad or saved.
     */
    public static class Callback {
        /** The signature was saved. */
        public void onSigned() {
        }

        /** A stroke was added to or removed from the pad. */
        public void onSignatureChanged() {
        }
    }

    /**
     * The pad: strokes follow the finger while it is editable, with a pen that is thinner the
     * faster it moves; a bitmap can be shown in place of the strokes.
     */
    public class SignatureView extends View {
        /**
         * Checked together with the view's enabled state on each touch.
         */
        public boolean editable = true;
        /**
         * One list per finger-down gesture, with points in arrival order; clear and
         * setSignatureBitmap empty it.
         */
        public final List<List<TimedPoint>> strokes = new ArrayList<>();
        public final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        @Nullable
        public Bitmap signatureBitmap;

        public SignatureView(Context context) {
            super(context);
            // Round caps and joins round the ends of every segment, and a single point draws as a
            // dot.
            penPaint.setStyle(Paint.Style.STROKE);
            penPaint.setStrokeCap(Paint.Cap.ROUND);
            penPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        public void setPenColor(@ColorInt int color) {
            // Redraws at once, so existing strokes change colour too.
            penPaint.setColor(color);
            invalidate();
        }

        public boolean hasSignature() {
            return signatureBitmap != null || !strokes.isEmpty();
        }

        /** Shows the bitmap in place of the strokes. */
        public void setSignatureBitmap(@Nullable Bitmap bitmap) {
            // Setting a bitmap discards the strokes and always counts as a change, even when the
            // bitmap is null.
            strokes.clear();
            signatureBitmap = bitmap;
            invalidate();
            signatureChanged();
        }

        public void clear() {
            // Read before clearing so that clearing an empty pad does not mark the capture dirty.
            boolean had = hasSignature();
            strokes.clear();
            signatureBitmap = null;
            invalidate();
            if (had) {
                signatureChanged();
            }
        }

        /** The signature on a transparent background, at the size of the pad (at least 1x1). */
        @NonNull
        public Bitmap getTransparentSignatureBitmap() {
            // createBitmap needs positive sizes, so a pad that has not been measured gives a 1x1
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            drawSignature(canvas);
            return bitmap;
        }

        private void signatureChanged() {
            // Every change, whether a finished stroke, a cleared pad or a set bitmap, sets dirty
            // and then tells the callback.
            captureState.dirty = true;
            if (onSignedListener != null) {
                onSignedListener.onSignatureChanged();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawSignature(canvas);
        }

        private void drawSignature(Canvas canvas) {
            if (signatureBitmap != null) {
                // A null paint draws the bitmap as it is.
                canvas.drawBitmap(signatureBitmap, 0f, 0f, null);
            }
            // Kept to at least 1 px. The slowest pen uses the full width and the fastest uses a
            // third of it, for example 12 and 4.
            float maxWidth = Math.max(1, penStrokeMaximumWidth);
            float minWidth = Math.max(1f, maxWidth / 3f);
            for (List<TimedPoint> stroke : strokes) {
                // A one-point stroke, as while the finger is still down or after a cancel, is
                // drawn as a dot at full width.
                if (stroke.size() == 1) {
                    TimedPoint p = stroke.get(0);
                    penPaint.setStrokeWidth(maxWidth);
                    canvas.drawPoint(p.x, p.y, penPaint);
                    continue;
                }
                for (int i = 1; i < stroke.size(); i++) {
                    TimedPoint a = stroke.get(i - 1);
                    TimedPoint b = stroke.get(i);
                    float distance = (float) Math.hypot(b.x - a.x, b.y - a.y);
                    // At least 1 ms, so equal timestamps do not divide by zero.
                    long time = Math.max(1, b.timestamp - a.timestamp);
                    // pixels per millisecond; at 3 px/ms and faster the pen is thinnest
                    float velocity = Math.min(3f, distance / time);
                    // For example, width 12, minimum 4 and a speed of 1.5 px/ms give 12 - 8 * 1.5
                    // / 3 = 8.
                    penPaint.setStrokeWidth(maxWidth - (maxWidth - minWidth) * velocity / 3f);
                    // Each segment is its own path so it can carry its own width.
                    Path segment = new Path();
                    segment.moveTo(a.x, a.y);
                    segment.lineTo(b.x, b.y);
                    canvas.drawPath(segment, penPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!editable || !isEnabled()) {
                // Returning false leaves the touch unhandled by the pad.
                return false;
            }
            TimedPoint point = new TimedPoint();
            point.x = event.getX();
            point.y = event.getY();
            // Event time in milliseconds, matching the px/ms velocity in drawSignature.
            point.timestamp = event.getEventTime();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops a scrolling parent from taking over the drag once drawing starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    List<TimedPoint> stroke = new ArrayList<>();
                    stroke.add(point);
                    strokes.add(stroke);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // A move or up with no stroke to extend, as when the pad was cleared or given
                    // a bitmap during the gesture, is not handled.
                    if (strokes.isEmpty()) {
                        return false;
                    }
                    strokes.get(strokes.size() - 1).add(point);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // A stroke counts as a change only when the finger lifts, so dirty is not
                        // set on every move.
                        signatureChanged();
                        // Lets accessibility services see the finished gesture as a click.
                        performClick();
                    }
                    break;
                default:
                    // Other actions, such as cancel, are not handled and leave the last stroke as
                    // it is.
                    return false;
            }
            invalidate();
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
