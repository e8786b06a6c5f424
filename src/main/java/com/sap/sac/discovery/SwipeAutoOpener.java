/*
 * Tracks by adapter position which row of a LinearLayoutManager list has its swipe menu open, and
 * closes that row on request. SwipeListener writes openPosition when a drag starts and clears it
 * when the row reports closing. close acts only on a row that is currently visible.
 */
package com.sap.sac.discovery;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SwipeAutoOpener {
    public final LinearLayoutManager layoutManager;

    public int openPosition;

    public OnSwipeOpenListener listener;

    public SwipeAutoOpener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // NO_POSITION means no row is recorded as open.
        openPosition = RecyclerView.NO_POSITION;
    }

    public interface OnSwipeOpenListener {
        void onOpened(SwipeAutoOpener opener);
    }

    public void close(boolean animated) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // A row that is scrolled off screen is skipped. openPosition is not reset here either; it
        // changes only when SwipeListener handles a drag start or a close.
        if (openPosition != RecyclerView.NO_POSITION && first <= openPosition && openPosition <= last) {
            final View view = layoutManager.findViewByPosition(openPosition);
            if (view instanceof SACSwiperLayout) {
                final SACSwiperLayout swiper = view instanceof SACSwiperLayout ? (SACSwiperLayout) view : null;
                if (swiper != null && (swiper.getStatus() == SACSwiperLayout.Status.Open || swiper.getStatus() == SACSwiperLayout.Status.Middle))
                    // the second parameter (notify on close) takes its default value
                    swiper.close(animated);
            }
        }
    }
}
