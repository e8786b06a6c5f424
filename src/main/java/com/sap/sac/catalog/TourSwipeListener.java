/*
 * Keeps a shared SwipeAutoOpener's single openPosition in step with one catalog row's swipe
 * layout: set when this row starts a drag, cleared when it closes.
 */
package com.sap.sac.catalog;

import com.sap.sac.discovery.SACSwiperLayout;
import com.sap.sac.discovery.SwipeAutoOpener;

public final class TourSwipeListener implements SACSwiperLayout.SwipeStateListener {

    public final SwipeAutoOpener tour;
    public final CatalogAdapter.CatalogViewHolder position;

    public TourSwipeListener(SwipeAutoOpener a1, CatalogAdapter.CatalogViewHolder b) {
        this.tour = a1;
        this.position = b;
    }


    @Override
    public void onDragStart() {
        // Remember the swiped row and notify the listener
        int newPosition = position.getBindingAdapterPosition();
        // close runs before openPosition is overwritten, so it still sees the previously open row.
        tour.close(true);
        tour.openPosition = newPosition;
        if (tour.listener != null) {
            tour.listener.onOpened(tour);
        }
    }

    @Override
    public void onClosed() {
        int newPosition = position.getBindingAdapterPosition();

        // Clears the record only when this row is the recorded one, so a late close from an older
        // row cannot erase a newer row's record; -1 marks that no row is recorded.
        if (newPosition == tour.openPosition) {
            tour.openPosition = -1;
        }
    }


}
