package com.sap.cloud.mobile.fiori.maps;

import com.sap.epm.fpa.R;

import app.avatar.ContextUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * OverlayToolbar contains a toolbar for the map action buttons.
 */

public class OverlayToolbar extends RelativeLayout {

    public final LinearLayout toolbar;
    public ContentApiClient mapViewModel;

    public OverlayToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        toolbar = new LinearLayout(getContext(), null, com.sap.cloud.mobile.fiori.common.R.attr.fioriMapToolbarStyle,
                com.sap.cloud.mobile.fiori.common.R.style.fiori_mapToolbarStyle);

        if (ContextUtils.isDarkTheme(getContext())) {
            toolbar.setBackgroundColor(
                    ContextUtils.getElevatedSurfaceColor(getContext(), getResources().getDimension(R.dimen.fiori_dimension_4_dp)));
        }
        toolbar.setId(View.generateViewId());
        toolbar.setContentDescription(getContext().getString(R.string.fiori_map_actions_toolbar_content_description));

        // The return value of this call is discarded.
        getContext().getResources().getDimension(R.dimen.fiori_dimension_48_dp);
        int icon_view_width = (int) getContext().getResources().getDimension(R.dimen.fiori_dimension_48_dp);
        // The toolbar is one icon wide, using the 48 dp dimension, and wraps its height.
        RelativeLayout.LayoutParams layoutParamsForToolbar = new RelativeLayout.LayoutParams(icon_view_width,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int marginLeftRight = (int) getResources().getDimension(R.dimen.fiori_map_toolbar_margin);
        layoutParamsForToolbar.setMargins(0, (int) getResources().getDimension(R.dimen.fiori_dimension_3_dp),
                marginLeftRight, marginLeftRight);
        // Relative start and end margins override the left and right values set just before, so
        // the spacing follows layout direction.
        layoutParamsForToolbar.setMarginStart(0);
        layoutParamsForToolbar.setMarginEnd(marginLeftRight);

        boolean alignOnTop = false;
        // Checks the layout_gravity given in this view's attributes, since the layout params are
        // not yet set during construction; with no gravity the toolbar aligns to the top.
        TypedArray gravityAttrs = getContext().obtainStyledAttributes(attrs,
                new int[] { android.R.attr.layout_gravity });
        boolean hasGravity = gravityAttrs.hasValue(0);
        int gravity = gravityAttrs.getInt(0, Gravity.NO_GRAVITY);
        gravityAttrs.recycle();
        if (hasGravity && (gravity & Gravity.TOP) != Gravity.TOP) {
            // The toolbar aligns to the bottom only when the layout gravity is present and
            // lacks TOP.
            alignOnTop = false;
        } else {
            alignOnTop = true;
        }

        boolean alignOnStart = false;
        // Start alignment requires a layout gravity that includes START; otherwise the
        // toolbar aligns to the end.
        if (hasGravity && (gravity & Gravity.START) == Gravity.START) {
            alignOnStart = true;
        } else {
            alignOnStart = false;
        }

        if (alignOnStart) {
            layoutParamsForToolbar.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        } else {
            layoutParamsForToolbar.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        }

        if (alignOnTop) {
            layoutParamsForToolbar.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            layoutParamsForToolbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }

        toolbar.setLayoutParams(layoutParamsForToolbar);
        this.requestLayout();
        addView(toolbar);
    }

    /**
     * Gets the {@link MapLegend} held by OverlayToolbar.
     *
     * @return always null
     */
    public MapLegend getLegend() {
        return null;
    }

    /**
     * Gets the {@link MapActionProvider} of the {@link OverlayToolbar}.
     *
     * @return always null
     */
    public MapActionProvider getMapActionProvider() {
        return null;
    }

    /**
     * Gets the ContentApiClient of OverlayToolbar.
     * 
     * @return ContentApiClient held by OverlayToolbar.
     */
    public ContentApiClient getMapViewModel() {
        return mapViewModel;
    }

    /**
     * Gets the toolbar that holds the action buttons inside of OverlayToolbar.
     * 
     * @return LinearLayout that holds the action buttons inside of OverlayToolbar.
     */
    public LinearLayout getToolbar() {
        return toolbar;
    }

    /**
     * Not supported; always throws.
     * 
     * @param mapActionProvider
     * 			  MapActionProvider
     * 
     */
    public void setMapActionProvider(MapActionProvider mapActionProvider) {
        // Throwing null raises a NullPointerException, so every call fails.
        throw null;
    }

    /**
     * Sets the ContentApiClient of OverlayToolbar.
     * 
     * @param mapViewModel
     * 			  ContentApiClient 
     */
    public void setMapViewModel(ContentApiClient mapViewModel) {
        this.mapViewModel = mapViewModel;
    }

}
