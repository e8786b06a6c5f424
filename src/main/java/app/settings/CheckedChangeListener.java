/*
 * Adapts CompoundButton's checked-change callback to a Listener that receives an int id instead of
 * the view, so one Listener can tell its sources apart by id.
 */
package app.settings;

import android.widget.CompoundButton;

/**
 * Checked-change callback of a binding: hands the checked state on to the binding together with
 * the id the binding gave this callback.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Listener mListener;
    final int mSourceId;

    public CheckedChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
        // The button itself is dropped; only the id and the new state are passed on.
        mListener.onCheckedChanged(mSourceId, callbackArg_1);
    }

    public interface Listener {
        void onCheckedChanged(int sourceId, boolean checked);
    }
}
