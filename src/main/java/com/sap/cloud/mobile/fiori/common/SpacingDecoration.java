/*
 * Sets the gaps between grid items in a RecyclerView laid out by AutoSpanGridLayoutManager, taking
 * the span count and spacing from that manager's SpanConfig. All offsets come from the item's
 * adapter position. Rows after the first get the spacing above them. Horizontal offsets leave the
 * outer side of the first and last columns at zero.
 */
package com.sap.cloud.mobile.fiori.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {

    public final @NonNull
    AutoSpanGridLayoutManager layoutManager;

    public boolean leftEdgeOpen = false;

    public SpacingDecoration(@NonNull AutoSpanGridLayoutManager pLayoutManager) {
        layoutManager = pLayoutManager;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect pOutRect, @NonNull View pView, @NonNull RecyclerView pParent, @NonNull RecyclerView.State pState) {
        // getSpanCount returns at least 1, so the divisions below never divide by zero.
        int spanCount = layoutManager.getSpanCount();
        // Example: width 1000, 3 spans and spacing 30 give itemWidth (1000 - 60) / 3 = 313 and
        // remainingSpace 333 - 313 = 20. The first column then gets right 20, the last gets left
        // 20, and the middle gets left 10 and right 10.
        int itemWidth = (int) ((pParent.getWidth() - layoutManager.spanConfig.spacing * (spanCount - 1)) / spanCount);
        int remainingSpace = (pParent.getWidth() / spanCount) - itemWidth;
        int spacing = (int) layoutManager.spanConfig.spacing;
        int cellIndex = pParent.getChildAdapterPosition(pView);
        pOutRect.bottom = 0;
        // Only the first row, positions below spanCount, gets no top gap.
        pOutRect.top = cellIndex < spanCount ? 0 : spacing;

        if (cellIndex % spanCount == 0) {
            pOutRect.left = 0;
            pOutRect.right = remainingSpace;
            // This flag records the last item seen opening a row; offsets are derived from the
            // position only.
            leftEdgeOpen = true;
        } else if ((cellIndex + 1) % spanCount == 0) {
            leftEdgeOpen = false;
            pOutRect.right = 0;
            pOutRect.left = remainingSpace;
        } else {
            // The second column's left offset is spacing minus the remainingSpace the first column
            // already took on its right.
            if (cellIndex % spanCount == 1) {
                leftEdgeOpen = false;
                pOutRect.left = spacing - remainingSpace;

                if ((cellIndex + 2) % spanCount == 0) {
                    pOutRect.right = spacing - remainingSpace;
                } else {
                    pOutRect.right = spacing / 2;
                }
            } else {
                if ((cellIndex + 2) % spanCount == 0) {
                    leftEdgeOpen = false;
                    pOutRect.left = spacing / 2;
                    pOutRect.right = spacing - remainingSpace;
                } else {
                    leftEdgeOpen = false;
                    pOutRect.left = spacing / 2;
                    pOutRect.right = spacing / 2;
                }
            }

        }
    }
}
