/*
 * An empty click handler. Registering any click listener makes the handle view clickable, and a
 * clickable view consumes its own taps.
 */
package draglayout;

import android.view.View;

/**
 * Takes the clicks of a drag handle, so a tap on the handle does not reach the row under it (the
 * handle only drags).
 */
public final class DragHandleClickListener implements View.OnClickListener {
    public final int kind;

    public DragHandleClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
    }
}
