/*
 * Dragging runs in three stages. A handle listener calls startDrag, which marks the row and sets
 * draggedView. While draggedView is set, onInterceptTouchEvent claims the gesture and onTouchEvent
 * moves the row by translationY, swapping it with a neighbour whose centre it crosses. Finger up
 * or cancel calls stopDrag. swap moves draggableChildren entries together with their views, so the
 * indexes of the two keep matching.
 */
package draglayout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A vertical list whose rows can be dragged up and down by their handles: while a row is dragged it
 * follows the finger, and it changes places with a neighbour once it passes the neighbour's middle.
 * Each change of places is reported to the swap listener.
 */
public class DragListLayout extends LinearLayout {

    /** Called when two rows changed places. */
    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    /** One entry per draggable row, at the row's index. */
    public final ArrayList<DragItem> draggableChildren = new ArrayList<>();

    /**
     * While this is null, swaps happen without notice.
     */
    public OnViewSwapListener swapListener;

    /** The row being dragged, or null. */
    public View draggedView;
    /**
     * Y of the last handled event, in this layout's coordinates. Each move adds the difference to
     * the row's offset.
     */
    private float lastY;

    public DragListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        swapListener = listener;
    }

    /** Starts dragging the row that holds the handle. */
    public void startDrag(View handle) {
        // Climbs from the handle to the ancestor whose parent is this layout, which is the direct
        // child row. A handle nested several levels deep still resolves to its row.
        View row = handle;
        ViewParent parent = row.getParent();
        while (parent != null && parent != this) {
            row = (View) parent;
            parent = row.getParent();
        }
        // A handle outside this layout (the climb ran out at null) or a disabled layout starts
        // nothing.
        if (parent != this || !isEnabled()) {
            return;
        }
        draggedView = row;
        int index = indexOfChild(row);
        if (index < draggableChildren.size()) {
            draggableChildren.get(index).state = Boolean.TRUE;
        }
        // Stops scrolling ancestors from intercepting the vertical moves that follow, which would
        // take the drag away.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Captured on every down, before any drag starts, so the first move's delta is
            // measured from where the finger touched.
            lastY = event.getY();
        }
        // A drag that is started but released before any move arrives here rather than in
        // onTouchEvent, so it has to end here as well.
        if (draggedView != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            stopDrag();
            return true;
        }
        // Returning true once draggedView is set sends the rest of the gesture to onTouchEvent,
        // and the children receive a cancel.
        return draggedView != null || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggedView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // For example, lastY 100 and a move to 130 add 30 to the offset.
                draggedView.setTranslationY(draggedView.getTranslationY() + event.getY() - lastY);
                lastY = event.getY();
                swapIfPassed();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                return true;
            default:
                return true;
        }
    }

    private void swapIfPassed() {
        int index = indexOfChild(draggedView);
        // The centre where the row is drawn, not where it is laid out. With rows 100 high at tops
        // 0, 100 and 200, dragging row 1 down by 60 puts its centre at 210, short of row 2's
        // centre at 250. At 110 the centre is 260, and the rows swap.
        float center = draggedView.getTop() + draggedView.getTranslationY() + draggedView.getHeight() / 2f;
        // The row above is tested first, and at most one swap happens per move. A fast drag over
        // several rows catches up over the following moves.
        if (index > 0) {
            View above = getChildAt(index - 1);
            if (center < above.getTop() + above.getHeight() / 2f) {
                swap(index - 1, index);
                return;
            }
        }
        if (index < getChildCount() - 1) {
            View below = getChildAt(index + 1);
            if (center > below.getTop() + below.getHeight() / 2f) {
                swap(index, index + 1);
            }
        }
    }

    /** Changes the places of the rows at first and second (first above second). */
    private void swap(int first, int second) {
        View firstView = getChildAt(first);
        View secondView = getChildAt(second);
        // the dragged row keeps its place on screen: its offset moves by the other row's height
        float shift = draggedView == firstView ? -secondView.getHeight() : firstView.getHeight();
        // Continuing the example: the dragged row is first, so its offset 110 drops by 100 to 10,
        // and at its new top of 200 it still draws at 210. A row dragged upward is second instead
        // and gains the other row's height.
        draggedView.setTranslationY(draggedView.getTranslationY() + shift);
        removeViewAt(second);
        addView(secondView, first);
        // The matching DragItem moves the same way, so the list stays aligned with the children by
        // index.
        if (second < draggableChildren.size()) {
            DragItem item = draggableChildren.remove(second);
            draggableChildren.add(first, item);
        }
        if (swapListener != null) {
            // The positions passed are the indexes before the swap: firstView was at first and is
            // now at second.
            swapListener.onSwap(firstView, first, secondView, second);
        }
    }

    private void stopDrag() {
        int index = indexOfChild(draggedView);
        if (index >= 0 && index < draggableChildren.size()) {
            draggableChildren.get(index).state = null;
        }
        // Dropping the offset lets the row settle into the slot of its current index.
        draggedView.setTranslationY(0f);
        draggedView = null;
        getParent().requestDisallowInterceptTouchEvent(false);
    }
}
