/*
 * Links one row's swipe layout to the shared SwipeAutoOpener. When a drag starts on the row, the
 * listener closes the previously open row, records this row as open and notifies the opener's
 * listener. When the row closes, the listener clears the record.
 */
package com.sap.sac.discovery;

import androidx.recyclerview.widget.RecyclerView;

public final class SwipeListener implements SACSwiperLayout.SwipeStateListener {

    public final SwipeAutoOpener swipeAutoOpener;
    public final ResourceListAdapter.ResourceViewHolder holder;

    public SwipeListener(SwipeAutoOpener swipeAutoOpener, ResourceListAdapter.ResourceViewHolder holder) {
        this.swipeAutoOpener = swipeAutoOpener;
        this.holder = holder;
    }

    @Override
    public void onDragStart() {
        final int position = holder.getBindingAdapterPosition();
        // close runs before openPosition changes, so it targets the previously open row; in the
        // reverse order it would try to close the row being dragged.
        swipeAutoOpener.close(true);
        swipeAutoOpener.openPosition = position;

        SwipeAutoOpener.OnSwipeOpenListener listener = swipeAutoOpener.listener;
        if (listener != null) {
            listener.onOpened(swipeAutoOpener);
        }
    }

    @Override
    public void onClosed() {
        final int position = holder.getBindingAdapterPosition();
        // The record is cleared only when this row is the one recorded, so a late close from an
        // older row cannot erase a newer open position.
        if (position == swipeAutoOpener.openPosition) {
            swipeAutoOpener.openPosition = RecyclerView.NO_POSITION;
        }
    }
}
