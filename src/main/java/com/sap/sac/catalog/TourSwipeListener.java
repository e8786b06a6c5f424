package com.sap.sac.catalog;

import com.sap.sac.discovery.SACSwiperLayout;
import com.sap.sac.discovery.SwipeAutoOpener;

/**
 * Links a row's swipe gestures to the shared SwipeAutoOpener state.
 */
public final class TourSwipeListener implements SACSwiperLayout.SwipeListener {

    public final SwipeAutoOpener tour;
    public final CatalogAdapter.CatalogViewHolder position;

    public TourSwipeListener(SwipeAutoOpener a1, CatalogAdapter.CatalogViewHolder b) {
        this.tour = a1;
        this.position = b;
    }


    @Override
    public void onSwipeComplete() {
        // Remember the swiped row and notify the listener
        int newPosition = position.b();
        // The swiped flag and position are set before notifying, so the listener sees the new
        // state.
        tour.setSwiped(true);
        tour.swipedPosition = newPosition;
        if (tour.listener != null) {
            tour.listener.onSwiped(tour);
        }
    }

    @Override
    public void onSwipeProgress() {
        int newPosition = position.b();

        // Moving the row that was marked swiped again clears the mark (-1 means none).
        if (newPosition == tour.swipedPosition) {
            tour.swipedPosition = -1;
        }
    }


}
