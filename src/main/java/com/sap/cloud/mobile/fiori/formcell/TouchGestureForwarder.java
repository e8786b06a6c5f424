package com.sap.cloud.mobile.fiori.formcell;

import android.view.MotionEvent;
import android.view.View;

/**
 * An onTouchListener that forwards touch events to the gesture detector of the list picker cell.
 */
public final class TouchGestureForwarder implements View.OnTouchListener {

    public final ListPickerFormCell owner;

    public TouchGestureForwarder(ListPickerFormCell owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Throws NullPointerException if the owner's gestureDetector has not been set; the
        // detector's result decides whether the touch is consumed.
        return owner.gestureDetector.onTouchEvent(motionEvent);
    }
}
