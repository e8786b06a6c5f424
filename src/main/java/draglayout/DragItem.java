/*
 * Plain data with public fields. DragListLayout sets state to TRUE when the row's drag starts and
 * null when it stops, and reorders items along with their rows.
 */
package draglayout;

import android.view.View;

import java.lang.ref.Reference;

/**
 * A draggable row of a {@link DragListLayout}: a weak reference to its drag handle, and the row's
 * drag state (null while it is not dragged).
 */
public final class DragItem {
    public Reference<View> handleReference;
    public Object state;
}
