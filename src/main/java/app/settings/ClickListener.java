/*
 * Adapts View's click callback to a Listener keyed by an int id, so one Listener can serve several
 * views.
 */
package app.settings;

import android.view.View;

/**
 * Click callback of a binding: hands the click on to the binding together with the id the binding
 * gave this callback.
 */
public final class ClickListener implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public ClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        // Unlike the sibling adapters, this one passes the clicked view on as well.
        mListener.onClick(callbackArg_0, mSourceId);
    }

    public interface Listener {
        void onClick(View view, int sourceId);
    }
}
