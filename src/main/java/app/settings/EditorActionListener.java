/*
 * Adapts TextView's editor-action callback to a Listener keyed by an int id, so one Listener can
 * serve several fields.
 */
package app.settings;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor-action callback of a binding: hands the action id on to the binding together with the id
 * the binding gave this callback.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    final Listener mListener;
    final int mSourceId;

    public EditorActionListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public boolean onEditorAction(TextView callbackArg_0, int callbackArg_1, KeyEvent callbackArg_2) {
        // The TextView and KeyEvent are dropped. The Listener's result goes back to the TextView,
        // where true marks the action as handled.
        return mListener.onEditorAction(mSourceId, callbackArg_1);
    }

    public interface Listener {
        boolean onEditorAction(int sourceId, int actionId);
    }
}
