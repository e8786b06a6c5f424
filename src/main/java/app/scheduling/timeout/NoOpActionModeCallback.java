/*
 * Supplies an ActionMode callback that turns down every action mode: onCreateActionMode returns
 * false, which cancels the mode, so the other callbacks have nothing to act on.
 */
package app.scheduling.timeout;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * ActionMode.Callback that does nothing.
 */
public final class NoOpActionModeCallback implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    /**
     * Returning false reports the item click as unhandled.
     */
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // no op.
    }
}
