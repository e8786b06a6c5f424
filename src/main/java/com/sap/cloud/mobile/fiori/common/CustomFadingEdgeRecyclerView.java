package com.sap.cloud.mobile.fiori.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom fading edge RecyclerView to have customized fading edge color.
 */
public class CustomFadingEdgeRecyclerView extends RecyclerView {

    @ColorInt
    public int fadingEdgeColor;

    public CustomFadingEdgeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Resources resources = getResources();
        // Default edge color read from resources; setFadingEdgeColor replaces it.
        fadingEdgeColor = resources.getColor(2131100703, context.getTheme());

    }

    /**
     * Return the color to be applied to the edge.
     */
    @Override
    @ColorInt
    public int getSolidColor() {
        // The framework fills the fading edge with the solid color, so this changes the fade
        // color.
        return fadingEdgeColor;
    }

    /**
     * Set the edge color
     *
     * @param color The color of the edge
     */
    public void setFadingEdgeColor(@ColorInt int color) {
        this.fadingEdgeColor = color;
    }

}
