/*
 * Gesture listener that reports double taps and confirmed single taps as handled; the other
 * gesture callbacks keep their default behavior.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TapConsumingListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }
}
