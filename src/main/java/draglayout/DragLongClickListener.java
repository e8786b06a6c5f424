/*
 * Lets a long press on any view start dragging the row that holds the given handle, through the
 * same startDrag that a touch on the handle uses.
 */
package draglayout;

import android.view.View;

/** A long press on a row starts dragging it by its handle. */
public final class DragLongClickListener implements View.OnLongClickListener {
    public final DragListLayout layout;
    public final View handle;

    public DragLongClickListener(DragListLayout layout, View handle) {
        this.layout = layout;
        this.handle = handle;
    }

    @Override
    public boolean onLongClick(View view) {
        layout.startDrag(handle);
        // Consuming the long press keeps a click from following it when the finger lifts.
        return true;
    }
}
