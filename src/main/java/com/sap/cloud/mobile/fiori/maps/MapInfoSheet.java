/*
 * Shows map detail content in a sheet that is a bottom sheet, except on a tablet in landscape,
 * where it is a side sheet; that choice is fixed at construction from the orientation and the
 * tablet flag. Two inflated copies of the same container layout take turns: setContentView fills
 * the spare copy, slides it in and swaps the two references, so firstContainer is the attached
 * one. The sheet, inset and content references are rebound to the incoming copy, and setTopColor
 * and setTopOffset style whatever they point at. getSheetBehavior fetches the matching
 * CoordinatorLayout behavior on first use and caches it.
 */
package com.sap.cloud.mobile.fiori.maps;

import com.sap.epm.fpa.R;

import app.avatar.ContextUtils;
import tasks.IndexedRunnable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

/**
 * The MapInfoSheet provides a way to show additional information. The layout renders a bottom sheet anchored at the
 * bottom of the screen, except on tablets in landscape orientation, where it is a side sheet that slides in from the
 * start side of the screen.
 *
 * The setContentView(View view) method sets the content view.
 */
public class MapInfoSheet extends LinearLayout {

    public static final int DEFAULT_TOP_OFFSET = 0;

    public ViewGroup firstContainer;
    public ViewGroup secondContainer;

    public LinearLayout sheetLayout;
    public View contentView;
    public View insetView;
    public LinearLayout contentContainer;

    /**
     * Height in pixels given to the inset view and passed to the bottom sheet behavior; it is kept
     * so it can be reapplied when the content or the behavior changes.
     */
    public int topOffset;

    /**
     * Cached bottom sheet behavior, set on the first getSheetBehavior call in bottom sheet mode;
     * until then setTopOffset cannot forward the offset to it.
     */
    public CancelClickListener sheetBehavior;
    public SideSheetBehavior sideSheetBehavior;

    /**
     * Stays white until setTopColor or setContentView supplies another color.
     */
    public int topColor = Color.WHITE;
    /**
     * Read once in the constructor, so a later orientation change does not switch this instance
     * between bottom and side mode.
     */
    public final int orientation;
    public final boolean isTablet;
    public final boolean isDarkTheme;

    public MapInfoSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        orientation = context.getResources().getConfiguration().orientation;
        isTablet = ContextUtils.isTablet(context);
        isDarkTheme = ContextUtils.isDarkTheme(context);

        // Both copies are inflated up front but only the first is attached; the second waits to
        // receive the next content view.
        firstContainer = (ViewGroup) inflate(context, R.layout.fiori_mapview_overlay_container, null);
        secondContainer = (ViewGroup) inflate(context, R.layout.fiori_mapview_overlay_container, null);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(firstContainer, 0, params);
        // These lookups search this view's tree, which at this point holds only firstContainer, so
        // they bind to the attached copy.
        sheetLayout = findViewById(R.id.sheet_layout);
        insetView = findViewById(R.id.view_inset);
        contentContainer = findViewById(R.id.content_layout);
        post(new IndexedRunnable(12, this));
    }

    public final boolean usesBottomSheet() {
        // Examples: a phone in landscape gives true because it is not a tablet, and a tablet in
        // portrait gives true. Only a tablet in landscape gives false and uses the side sheet.
        return !isTablet || (orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Get the content view.
     * 
     * @return View content view
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * Get the inset view.
     * 
     * @return View inset view
     */
    public View getInsetView() {
        return insetView;
    }

    /**
     * Retrieve sheet behavior associated with this widget.
     * 
     * @return the sheet behavior, or null if this sheet is not in a CoordinatorLayout
     */
    public CoordinatorLayout.Behavior getSheetBehavior() {
        // Returns null instead of throwing, so callers can ask before the sheet has been placed in
        // a CoordinatorLayout.
        if (!(getLayoutParams() instanceof CoordinatorLayout.LayoutParams )) { // Cannot retrieve behavior if this sheet is not in
                                                                  // a CoordinatorLayout
            return null;
        }

        if (usesBottomSheet()) {
            if (sheetBehavior == null) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (!(params instanceof CoordinatorLayout.LayoutParams )) {
                    throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
                }
                // Reads the behavior stored on the coordinator layout params and throws unless its
                // type matches the current sheet mode.
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams ) params)
                        .a;
                if (!(behavior instanceof CancelClickListener)) {
                    throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
                }
                this.sheetBehavior = (CancelClickListener) behavior;
                // Pushes a top offset that was set before the behavior was cached, because
                // setTopOffset only forwards it once sheetBehavior is non-null.
                this.sheetBehavior.setTopOffset(topOffset);
            }
            return sheetBehavior;
        } else {
            if (sideSheetBehavior == null) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (!(params instanceof CoordinatorLayout.LayoutParams )) {
                    throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
                }
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams ) params)
                        .a;
                if (!(behavior instanceof SideSheetBehavior)) {
                    throw new IllegalArgumentException("The view is not associated with SideSheetBehavior");
                }
                this.sideSheetBehavior = (SideSheetBehavior) behavior;
            }
            return sideSheetBehavior;
        }
    }

    /**
     * Get top color left from content layout top.
     * 
     * @return int color
     */
    public int getTopColor() {
        return topColor;
    }

    /** @hide */
    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            // Unwraps the superclass state saved under the "super" key, which must match the key
            // used in onSaveInstanceState; any other state type is passed through unchanged.
            super.onRestoreInstanceState(((Bundle) state).getParcelable("super"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /** @hide */
    @Override
    public final Parcelable onSaveInstanceState() {
        // Wraps the superclass state in a bundle so the restore side can recognise it.
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }

    /**
     * Set the content view and animate with a slide transition.
     *
     * @param view
     *            content view
     */
    public void setContentView(View view) {

        // Rebinds the sheet, inset and content references to the spare copy first, so the color
        // and offset calls below style the incoming container rather than the one about to leave.
        sheetLayout = (LinearLayout) secondContainer.findViewById(R.id.sheet_layout);
        insetView = (View) secondContainer.findViewById(R.id.view_inset);
        contentContainer = (LinearLayout) secondContainer.findViewById(R.id.content_layout);

        // The top color is taken from the content's rounded corner layout only when its background
        // is a plain ColorDrawable; otherwise the previous topColor stays.
        View topRoundedCornerLayout = view.findViewById(R.id.fiori_mapview_overlay_top_rounded_corner_layout);
        if (topRoundedCornerLayout != null) {
            Drawable topRoundedCornerBackground = topRoundedCornerLayout.getBackground();
            if (topRoundedCornerBackground instanceof ColorDrawable) {
                setTopColor(((ColorDrawable) topRoundedCornerBackground).getColor());
            }
        }

        // Reapplies the stored offset to the newly bound inset view.
        setTopOffset(topOffset);

        contentView = view;
        contentContainer.removeAllViews();
        // A view can have only one parent, so the content is detached from any earlier container
        // before it is added here.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentContainer.addView(contentView, 0, layoutParams);

        TransitionSet set = new TransitionSet();
        // Bottom sheets slide up from the bottom edge and side sheets in from the start edge; the
        // transition targets only the incoming container and lasts 300 ms.
        if (usesBottomSheet()) {
            Slide horizontalMove = new Slide();
            horizontalMove.c0 = Slide.k0;
            horizontalMove.setSlideEdge(Gravity.BOTTOM);
            set.addTransition(horizontalMove);
        } else {
            Slide horizontalMove = new Slide();
            horizontalMove.c0 = Slide.k0;
            horizontalMove.setSlideEdge(Gravity.START);
            set.addTransition(horizontalMove);
        }
        set.r();
        set.addTarget(secondContainer);
        set.setDuration(300L);
        // Must run before the view swap below so the transition captures the layouts before and
        // after the change and animates it.
        TransitionManager.beginDelayedTransition(this, set);

        removeView(firstContainer);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(secondContainer, 0, params);

        // Swaps the references so secondContainer is again the detached spare for the next call.
        ViewGroup tempContainer = firstContainer;
        firstContainer = secondContainer;
        secondContainer = tempContainer;

        // After the swap this is the container just added at index 0.
        firstContainer = (ViewGroup) getChildAt(0);

        // In dark theme the side sheet gives the inset, the content and the sheet background the
        // elevated surface color, replacing the top color applied above.
        if (isDarkTheme && !usesBottomSheet()) {
            int elevatedColor = ContextUtils.getElevatedSurfaceColor(getContext(), getElevation());
            insetView.setBackgroundColor(elevatedColor);
            contentContainer.setBackgroundColor(elevatedColor);
            sheetLayout.getBackground().setTint(elevatedColor);
        }
    }

    /**
     * Set top color to left from content layout top.
     * 
     * @param color
     *            top color
     */
    public void setTopColor(int color) {
        this.topColor = color;
        if (usesBottomSheet()) {
            // Only the bottom sheet tints the sheet layout; the inset view gets the color in both
            // modes.
            sheetLayout.setBackgroundTintList(ColorStateList.valueOf(topColor));
        }
        if (insetView != null) {
            insetView.setBackgroundColor(topColor);
        }
    }

    /**
     * Set offset to top from current state.
     * 
     * @param overlayTopOffset
     *            top offset
     */
    public void setTopOffset(int overlayTopOffset) {
        this.topOffset = overlayTopOffset;
        if (insetView != null) {
            ViewGroup.LayoutParams params = insetView.getLayoutParams();
            // The offset becomes the inset view's height in pixels; for example, 48 leaves a 48 px
            // band above the content.
            params.height = overlayTopOffset;
            insetView.setLayoutParams(params);
        }
        if (sheetBehavior != null) {
            this.sheetBehavior.setTopOffset(topOffset);
        }
    }

}
