/*
 * WebView value callback. For id 0 it does nothing with the value, and for any other id it passes
 * the value as a String to StoryFragment.logFullscreenExited.
 */
package com.sap.sac.story;

import android.webkit.ValueCallback;

public final class StringCallback implements ValueCallback {
    public final int callbackId;

    public StringCallback(int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public final void onReceiveValue(Object value) {
        switch (this.callbackId) {
            case 0:
                // The result is not used.
                break;
            default:
                StoryFragment.logFullscreenExited((String) value);
                break;
        }
    }
}
