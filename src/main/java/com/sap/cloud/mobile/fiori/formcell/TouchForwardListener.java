package com.sap.cloud.mobile.fiori.formcell;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events on an item view to the gesture detector of its view holder.
 */
public final class TouchForwardListener implements View.OnTouchListener {
    public final PickerAdapter.BaseViewHolder holder;

    public TouchForwardListener(PickerAdapter.BaseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned as the touch result, so when it reports the event as
        // consumed the item view's own touch handling does not run.
        return holder.gestureDetector.onTouchEvent(event);
    }
}
