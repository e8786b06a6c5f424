/*
 * Passes each received WebView value to StoryFragment.logFilterPanelClosed. A value that is not a
 * String fails the cast.
 */
package com.sap.sac.story;

import android.webkit.ValueCallback;

public final class MessageCallback implements ValueCallback {

    public MessageCallback() {
    }

    @Override
    public final void onReceiveValue(Object message) {
       StoryFragment.logFilterPanelClosed((String) message);
    }
}
