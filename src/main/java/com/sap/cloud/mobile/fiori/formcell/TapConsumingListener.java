package com.sap.cloud.mobile.fiori.formcell;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A GestureDetector listener that consumes single and double taps.
 */
public final class TapConsumingListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // Returning true marks a confirmed single tap as consumed.
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // Double taps are consumed as well, so neither tap kind reaches other handlers.
        return true;
    }
}
