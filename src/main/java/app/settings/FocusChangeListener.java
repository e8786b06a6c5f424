/*
 * Adapts View's focus-change callback to a Listener keyed by an int id, so one Listener can serve
 * several views.
 */
package app.settings;

import android.view.View;

/**
 * Focus-change callback of a binding: hands the focus state on to the binding together with the id
 * the binding gave this callback.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    final Listener mListener;
    final int mSourceId;

    public FocusChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onFocusChange(View callbackArg_0, boolean callbackArg_1) {
        // The view is dropped; only the id and whether the view now has focus are passed on.
        mListener.onFocusChange(mSourceId, callbackArg_1);
    }

    public interface Listener {
        void onFocusChange(int sourceId, boolean hasFocus);
    }
}
