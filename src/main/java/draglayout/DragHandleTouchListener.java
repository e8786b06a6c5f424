/*
 * Connects a handle's touches to its DragListLayout. On the first finger down it passes the handle
 * to startDrag, which finds the row and marks it as dragged.
 */
package draglayout;

import android.view.MotionEvent;
import android.view.View;

/** Starts dragging a row as soon as its drag handle is touched. */
public final class DragHandleTouchListener implements View.OnTouchListener {
    public final DragListLayout layout;

    public DragHandleTouchListener(DragListLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View handle, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            layout.startDrag(handle);
        }
        // Not consuming the event lets the handle's own handling still run. The drag proceeds
        // anyway: with draggedView set, the layout's onInterceptTouchEvent claims the moves that
        // follow.
        return false;
    }
}
