package com.sap.cloud.mobile.fiori.formcell;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
Touch listener that keeps the parent of the view from intercepting touch events. Scroll events
({@link MotionEvent#ACTION_SCROLL}) are handed back to the parent for interception and consumed.
*/
public final class ScrollInterceptTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        ViewParent parent = v.getParent();
        // Every touch first asks the parent to stop intercepting, so scrolling containers do not
        // steal the gesture.
        parent.requestDisallowInterceptTouchEvent(true);
        boolean consumed = false;
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
            // Scroll events hand interception back to the parent and are reported as consumed. All
            // other events return false.
            case MotionEvent.ACTION_SCROLL: v.getParent().requestDisallowInterceptTouchEvent(false);
                consumed = true;
                break;
        }
        return consumed;
    }
}
