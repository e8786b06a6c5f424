/*
 * WebView that takes part in nested scrolling as a child and forwards its vertical touch drags to
 * a scrolling parent through NestedScrollingChildHelper. onTouchEvent starts a touch-type nested
 * scroll on ACTION_DOWN. It offers each move to the parent before and after the WebView handles
 * it, and stops the nested scroll on ACTION_UP or ACTION_CANCEL.
 */
package com.sap.cloud.mobile.foundation.authentication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A subclass of WebView that implements NestedScrollingChild.
 *
 */
public class NestedWebView extends WebView implements NestedScrollingChild {
    public final NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);
    /**
     * Out-arrays reused for the helper calls; index 1 holds the vertical window offset or the
     * consumed distance.
     */
    public final int[] scrollOffset = new int[2];
    public final int[] scrollConsumed = new int[2];
    /**
     * Total distance the parent has shifted this view in the window during the current gesture; it
     * is reset on each ACTION_DOWN.
     */
    public int nestedYOffset;
    /**
     * Finger y from the previous event in the view's own coordinates, corrected for shifts made by
     * the parent.
     */
    public int lastMotionY;

    public NestedWebView (Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.webViewStyle);
        setNestedScrollingEnabled(true);
    } 

    @Override public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override public final boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override public final boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override public final void stopNestedScroll() {
        childHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    @Override public final boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override public final boolean dispatchNestedPreScroll(
            int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override public final boolean dispatchNestedFling(
            float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow,
                ViewCompat.TYPE_TOUCH);
    }

    @Override public final boolean onTouchEvent(MotionEvent ev) {

        // Works on a copy, so offsetting its location leaves the caller's event untouched.
        MotionEvent event = MotionEvent.obtain(ev);
        final int action = event.getActionMasked();
        boolean result = false;
        if (action == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0;
        }
        int y = (int) event.getY();
        // Shifts the copy by the accumulated offset, so the WebView sees coordinates as if the
        // view had not moved.
        event.offsetLocation(0, nestedYOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(event);
                lastMotionY = y;
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; for example, a last y of 500 and a current y
                // of 480 give 20.
                int deltaY = lastMotionY - y;
                // Start with nested scrolling
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // If the parent consumed 12 of those 20, only 8 remain. The window offset is
                    // then folded into lastMotionY, the event and nestedYOffset.
                    deltaY -= scrollConsumed[1];
                    lastMotionY = y - scrollOffset[1];
                    event.offsetLocation(0, -scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }
                result = super.onTouchEvent(event);

                // Dispatch up our nested parent
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                    lastMotionY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_UP:
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;
        }
        // Actions other than these four never reach the WebView and report false.
        return result;
    }
}
