package com.sap.cloud.mobile.fiori.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * The LayoutManager auto configures the number of spans based upon RecyclerView's width and item's width.
 * In order to use the layout manager in xml, custom layoutManager must be provided: app:layoutManager="com.sap.cloud.mobile.fiori.common.AutoSpanGridLayoutManager"
 */
public class AutoSpanGridLayoutManager extends GridLayoutManager {
    @Nullable
    public SpacingDecoration decoration;
    @Nullable
    public WeakReference<RecyclerView> recyclerView;

    // Used to configure the auto span number
    @NonNull
    public SpanConfig spanConfig;

    @Override
    public final void onAttachedToWindow(@NonNull RecyclerView pView) {
        // Kept weakly so this manager does not hold the RecyclerView alive after it is detached.
        recyclerView = new WeakReference<>(pView);
        pView.addItemDecoration(decoration);
    }

    @Override
    public final void onDetachedFromWindow(@NonNull RecyclerView pView) {
        // Removes the decoration added on attach so a later reattach does not add a second copy.
        pView.removeItemDecoration(decoration);
        if (this.recyclerView != null) {
            this.recyclerView.clear();
        }
    }

    @Override
    public final void onLayoutChildren(@NonNull RecyclerView.Recycler pRecycler, @NonNull RecyclerView.State pState) {
        // Forces every existing child to the computed item width before the grid lays them out, so
        // cells stretch to fill the row.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = (int) spanConfig.itemWidth;
            }
        }

        super.onLayoutChildren(pRecycler, pState);
    }

    @Override
    public final void onMeasure(@NonNull RecyclerView.Recycler pRecycler, @NonNull RecyclerView.State pState, int pWidthSpec, int pHeightSpec) {
        super.onMeasure(pRecycler, pState, pWidthSpec, pHeightSpec);
        // Prefers the attached RecyclerView's measured width; falls back to the width spec when it
        // is not attached or has been collected.
        int totalWidth = (recyclerView == null || recyclerView.get() == null) ? View.MeasureSpec.getSize(pWidthSpec) : recyclerView.get().getMeasuredWidth();
        setSpanCount(spanConfig.computeSpanCount(totalWidth));
    }

    @Override
    public final int getSpanCount() {
        SpanConfig config = spanConfig;
        return config.computeSpanCount(config.layoutManager.getWidth());
    }

    public AutoSpanGridLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        spanConfig = new SpanConfig();
        spanConfig.layoutManager = this;
        decoration = new SpacingDecoration(this);
    }

    /** Sets the spacing between the spans, in pixels. */
    public AutoSpanGridLayoutManager setSpacing(float spacing) {
        spanConfig.spacing = spacing;
        return this;
    }

    /** Sets the cell size the span count is computed from, in pixels. */
    public AutoSpanGridLayoutManager setCellSize(float cellSize) {
        spanConfig.cellSize = cellSize;
        return this;
    }

    /*
     * Note:
     * spacing: the span spacing
     * cellSize: to compute span count
     * itemWidth: The actual item width after layout.
     */
    public static final class SpanConfig {
        public AutoSpanGridLayoutManager layoutManager;
        public float spacing;
        public float cellSize;
        public float itemWidth;

        public final int computeSpanCount(int pTotalWidth) {
            // Fits as many whole cells as possible, e.g. width 1000 and cellSize 300 give 3.
            int spanCount = (int) Math.floor(pTotalWidth / cellSize);

            // Leftover after the cells and the gaps between them, e.g. 1000 - 900 - 2*50 = 0.
            double contentTotalWidth = (double) (pTotalWidth - cellSize * spanCount) - spacing * (spanCount - 1);

            // Width available to all spans: the leftover space plus the cells themselves
            double contentWidth;
            if (contentTotalWidth >= 0) {
                contentWidth = Math.max(contentTotalWidth, 0) + spanCount * cellSize;
            } else {
                // Cells plus gaps overflow, so drop one span and recompute the leftover for the
                // smaller count.
                spanCount -= 1;
                contentWidth = Math.max((double) (pTotalWidth - cellSize * spanCount) - spacing * (spanCount - 1), 0) + spanCount * cellSize;
            }

            // With spanCount 0 (width below one cell) the single item takes the total width; the
            // returned count is still clamped to at least 1.
            itemWidth = spanCount > 0 ? Math.round(contentWidth / spanCount) : pTotalWidth;
            return Math.max(spanCount, 1);
        }
    }
}
