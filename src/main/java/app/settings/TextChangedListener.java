/*
 * Adapts the data-binding text-changed callback to a Listener keyed by an int id, so one Listener
 * can serve several fields.
 */
package app.settings;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Text-changed callback of a binding: hands the new text on to the binding together with the id
 * the binding gave this callback.
 */
public final class TextChangedListener implements TextViewBindingAdapter.OnTextChanged {
    final Listener mListener;
    final int mSourceId;

    public TextChangedListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // Only the full new text is passed on; start, before and count, which locate the edit, are
        // dropped.
        mListener.onTextChanged(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void onTextChanged(int sourceId, CharSequence text);
    }
}
