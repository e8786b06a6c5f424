/*
 * Keeps scrolling parents from taking drags away from a value that can scroll itself, and hands
 * the gesture back once the finger lifts or the gesture is cancelled.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a multi-line value scroll inside a scrolling list: while the finger is on the value, the
 * parents do not take the gesture.
 */
public final class ValueTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            boolean up = event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL;
            view.getParent().requestDisallowInterceptTouchEvent(!up);
        }
        // Returning false leaves the event to the view, so its own scrolling still runs.
        return false;
    }
}
