/*
 * Coordinator layout behavior that lets a sheet be dragged horizontally between fully shown and a
 * collapsed position, where only a strip minMargin pixels wide stays on screen; right-to-left
 * layouts are mirrored. Touches inside the sheet go to a DragHelper created on first need. Its
 * callback clamps movement to the horizontal range, and on release it picks the open or collapsed
 * target from velocity and position and settles there, using SettleRunnable while the settle
 * animates. The integer state drives layout and accessibility: 4 is the shown position and 3 the
 * collapsed one, while 1 is set during a drag and 2 while settling.
 */
package com.sap.cloud.mobile.fiori.maps;

import com.sap.epm.fpa.R;

import drag.DragHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Behavior for a sheet that slides in horizontally from the side of a CoordinatorLayout.
 */
public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public DragHelper viewDragHelper;
    public WeakReference<V> viewRef;

    /**
     * Set when a gesture starts over the nested horizontal scroller, so tryCaptureView refuses the
     * sheet and the scroller keeps the gesture; cleared on up or cancel.
     */
    public boolean ignoreEvents;
    /**
     * Whether the current gesture began inside the sheet; only such gestures reach the drag
     * helper.
     */
    public boolean touchInside;
    public HashMap importantForAccessibilityMap;
    /**
     * Starts at 3, so a newly laid out sheet begins collapsed.
     */
    public int state = 3;
    public WeakReference<View> nestedScrollViewRef;
    public int parentWidth;

    /**
     * Width in pixels of the strip left visible when collapsed, read from resources in the
     * attribute constructor; the no-argument constructor leaves both margins at 0.
     */
    public int minMargin;
    public int maxMargin;

    public SideSheetBehavior() {}

    public SideSheetBehavior(Context context, AttributeSet attrs) {
        minMargin = context.getResources().getDimensionPixelSize(R.dimen.expanded_side_sheet_margin);
        maxMargin = context.getResources().getDimensionPixelSize(R.dimen.collapsed_side_sheet_margin);
    }

    /**
     * Depth-first search that returns the view itself or its first descendant that is a
     * HorizontalScrollView, or null if there is none.
     */
    public static View findScrollingChild(View view) {
        if (view instanceof HorizontalScrollView) {
            return view;
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int count = group.getChildCount();

                for (int i = 0; i < count; ++i) {
                    View scrollingChild = findScrollingChild(group.getChildAt(i));
                    if (scrollingChild != null) {
                        return scrollingChild;
                    }
                }
            }

            return null;
        }
    }

    @Override
    public final void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams layoutParams) {
        // Dropping the references makes the next layout or touch rebuild them for the new params.
        viewRef = null;
        viewDragHelper = null;
    }

    @Override
    public final void onDetachedFromLayoutParams() {
        viewRef = null;
        viewDragHelper = null;
    }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        // For events other than down, the flag stored at the last down is used.
        boolean touchInside = this.touchInside;
        int actionMasked = event.getActionMasked();

        switch (actionMasked) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            this.touchInside = false;
                this.ignoreEvents = false;
            break;
        case MotionEvent.ACTION_DOWN:
            touchInside = coordinatorLayout.isPointInChildBounds(child,
                    (int) event.getX(), (int) event.getY());
            this.touchInside = touchInside;
            int initialX = (int) event.getX();
            int initialY = (int) event.getY();
            View scroll = state != 2 ? nestedScrollViewRef != null ? (View) nestedScrollViewRef.get() : null : null;
            // A down over the nested scroller marks the gesture as ignored, unless the sheet is
            // settling.
            if ((scroll != null && coordinatorLayout.isPointInChildBounds(scroll, initialX, initialY))) {
                this.ignoreEvents = true;
            }
            break;
        }

        if (touchInside) {
            if (viewDragHelper == null) {
                viewDragHelper = new DragHelper(coordinatorLayout.getContext(), coordinatorLayout,
                        dragCallback);
            }
            return viewDragHelper.shouldInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, V child, int layoutDirection) {
        int savedLeft = minMargin;
        WeakHashMap<View, ViewPropertyAnimatorCompat> weakHashMap = ViewCompat.a;
        if (coordinatorLayout.getFitsSystemWindows() && !child.getFitsSystemWindows()) {
            child.setFitsSystemWindows(true);
        }

        if (viewRef == null) {
            viewRef = new WeakReference<>(child);
        }

        if (viewDragHelper == null) {
            if (viewDragHelper == null) {
                viewDragHelper = new DragHelper(coordinatorLayout.getContext(),
                        coordinatorLayout, dragCallback);
            }
        }

        // Remembers the left edge before the coordinator lays the child out, so a drag or settle
        // in progress can be restored afterwards.
        int initialLeft = child.getLeft();
        coordinatorLayout.onLayoutChild(child, layoutDirection);
        parentWidth = coordinatorLayout.getWidth();

        // Mirrors the shift for right-to-left layouts, moving the collapsed sheet toward the right
        // edge.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            if (state == 4) {
                child.offsetLeftAndRight(0);
            } else if (state == 3) {
                child.offsetLeftAndRight(child.getWidth() - savedLeft);
            } else if (state == 1 || state == 2) {
                child.offsetLeftAndRight(initialLeft - child.getLeft());
            }
        } else {
            // In left-to-right layouts, state 4 keeps the laid out position. State 3 shifts the
            // child by minMargin minus its width; for example, width 400 and minMargin 48 move it
            // 352 px left, so 48 px remain visible. States 1 and 2 put it back where it was.
            if (state == 4) {
                child.offsetLeftAndRight(0);
            } else if (state == 3) {
                child.offsetLeftAndRight(savedLeft - child.getWidth());
            } else if (state == 1 || state == 2) {
                child.offsetLeftAndRight(initialLeft - child.getLeft());
            }
        }

        // Refreshed on every layout because the sheet's content may have changed.
        nestedScrollViewRef = new WeakReference<>(findScrollingChild(child));
        return true;
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {

        if (!child.isShown()) {
            return false;
        } else {
            int actionMasked = event.getActionMasked();
            // While dragging, a new down is consumed without reaching the drag helper.
            if (state == 1 && actionMasked == MotionEvent.ACTION_DOWN) {
                return true;
            } else {
                if (this.viewDragHelper != null) {
                    viewDragHelper.processTouchEvent(event);
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Sets the state of the side sheet and updates the accessibility state of the sheet and its siblings.
     */
    public final void setState(int state) {
        // Repeated values are ignored, so sibling accessibility is saved and restored only on real
        // transitions; a change made with no attached sheet is recorded but has no other effect.
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (this.viewRef == null) {
            return;
        }
        View sheet = this.viewRef.get();
        if (sheet == null) {
            return;
        }

        // Entering state 4 hides the siblings from accessibility and entering 3 restores them;
        // states 1 and 2 leave them unchanged.
        if (state == 4) {
            updateImportantForAccessibility(true);
        } else if (state == 3) {
            updateImportantForAccessibility(false);
        }

        WeakHashMap<View, ViewPropertyAnimatorCompat> weakHashMap = ViewCompat.a;
        sheet.setImportantForAccessibility(1);
        sheet.sendAccessibilityEvent(32);
    }

    /**
     * Updates importantForAccessibility of siblings of the view under side sheet depending on side
     * sheet state.
     */
    public final void updateImportantForAccessibility(boolean expanded) {
        if (viewRef == null) {
            return;
        }

        ViewParent viewParent = viewRef.get().getParent();
        if (!(viewParent instanceof CoordinatorLayout)) {
            return;
        }

        CoordinatorLayout parent = (CoordinatorLayout) viewParent;
        final int childCount = parent.getChildCount();

        // The map is filled once per expansion; returning when it already exists keeps the
        // siblings' original values from being overwritten by the hidden value.
        if (expanded) {
            if (importantForAccessibilityMap != null) {
                return;
            }
            importantForAccessibilityMap = new HashMap<>(childCount);
        }

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child == viewRef.get()) {
                continue;
            }

            if (!expanded) {
                // Restores the original important for accessibility value of the child view.
                if (importantForAccessibilityMap != null && importantForAccessibilityMap.containsKey(child)) {
                    int savedValue = (int)importantForAccessibilityMap.get(child);

                    WeakHashMap<View, ViewPropertyAnimatorCompat> weakHashMap = ViewCompat.a;
                    child.setImportantForAccessibility(savedValue);
                }
            } else {
                importantForAccessibilityMap.put(child, child.getImportantForAccessibility());

                WeakHashMap<View, ViewPropertyAnimatorCompat> weakHashMap = ViewCompat.a;
                child.setImportantForAccessibility(4);
            }
        }

        // Clearing the map after restoring lets the next expansion save fresh values.
        if (!expanded) {
            importantForAccessibilityMap = null;
        }
    }

    public final DragHelper.Callback dragCallback = new DragHelper.Callback() {
        @Override
        public final boolean tryCaptureView(View child, int pointerId) {
            View scroll;
            // No new capture happens while a drag is under way or when the gesture belongs to the
            // nested scroller, and only the sheet itself can be captured.
            if (state == 1) {
                return false;
            } else if (ignoreEvents) {
                return false;
            } else {
                scroll = viewRef != null ? (View) viewRef.get() : null;
                return scroll != null && scroll == child;
            }
        }

        @Override
        public final void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left;
            int target;

            WeakHashMap<View, ViewPropertyAnimatorCompat> weakHashMap = ViewCompat.a;
            int layoutDirection = releasedChild.getLayoutDirection();
            // In right-to-left layouts a leftward fling opens the sheet and a rightward one
            // collapses it; with no velocity it stays open only if it is exactly at the open
            // position.
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if (xvel == 0.0F) {
                    left = releasedChild.getLeft();
                    if (left == parentWidth - releasedChild.getWidth()) {
                        target = 4;
                    } else {
                        target = 3;
                        left = parentWidth - minMargin;
                    }
                } else if (xvel < 0.0F) {
                    target = 4;
                    left = parentWidth - releasedChild.getWidth();
                } else {
                    target = 3;
                    left = parentWidth - minMargin;
                }
            } else if (xvel == 0.0F) {
                left = releasedChild.getLeft();
                if (left == 0) {
                    target = 4;
                } else {
                    target = 3;
                    left = minMargin - releasedChild.getWidth();
                }
            } else if (xvel > 0.0F) {
                target = 4;
                left = 0;
            } else {
                target = 3;
                left = minMargin - releasedChild.getWidth();
            }

            // When the helper has to animate, the state stays 2 until SettleRunnable finishes;
            // otherwise the target state is applied at once.
            if (viewDragHelper.settleCapturedViewAt(left, releasedChild.getTop())) {
                setState(2);
                releasedChild.postOnAnimation(new SettleRunnable(releasedChild, target));
            } else {
                setState(target);
            }
        }

        @Override
        public final int clampViewPositionVertical( View child, int dy) {
            // Returning the current top blocks all vertical movement.
            return child.getTop();
        }

        @Override
        public final int getViewHorizontalDragRange(View child) {
            // Example: width 400 and minMargin 48 give a range of 352 px.
            return child.getWidth() - minMargin;
        }

        @Override
        public final int clampViewPositionHorizontal(View child, int dx) {
            // The dx argument is treated as the proposed left edge and clamped between the bounds;
            // in left-to-right with width 400 and minMargin 48 the range is -352 to 0, so -500
            // becomes -352.
            int newLeft;
            int leftBound;
            int rightBound;

            WeakHashMap<View, ViewPropertyAnimatorCompat> weakHashMap = ViewCompat.a;
            int layoutDirection = child.getLayoutDirection();
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                // Right-to-left bounds run from the open position, parentWidth minus the width, to
                // the collapsed one, parentWidth minus minMargin.
                leftBound = parentWidth - child.getWidth();
                rightBound = parentWidth - minMargin;
            } else {
                leftBound = -(child.getWidth() - minMargin);
                rightBound = 0;
            }

            newLeft = Math.max(leftBound, dx);
            return Math.min(newLeft, rightBound);
        }

        @Override
        public final void onViewDragStateChanged(int state) {
            // 1: the view is being dragged
            if (state == 1) {
                // Only the dragging value is copied into the sheet state; the settling and final
                // states come from onViewReleased and SettleRunnable.
                setState(1);
            }
        }
    };

    public final class SettleRunnable implements Runnable {
        public final View view;
        public final int targetState;

        public SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public final void run() {
            // Reposts itself each animation frame while the helper keeps settling, then applies
            // the target only if the state is still 2, so a drag that started in the meantime is
            // not overridden.
            if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                WeakHashMap<View, ViewPropertyAnimatorCompat> weakHashMap = ViewCompat.a;
                view.postOnAnimation(this);
            } else if (state == 2) {
                setState(targetState);
            }

        }
    }
}
