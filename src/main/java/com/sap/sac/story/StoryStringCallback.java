/*
 * WebView value callback that passes the received value, cast to String, to one of three
 * StoryFragment logging methods chosen by callbackId.
 */
package com.sap.sac.story;

import android.webkit.ValueCallback;

public final class StoryStringCallback implements ValueCallback {
    public final int callbackId;

    public StoryStringCallback( int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public final void onReceiveValue(Object value) {
        switch (callbackId) {
            case 0:
                StoryFragment.logResourceHyperlink((String) value);
                break;
            case 1:
                StoryFragment.logRaptrLogsCleaned((String) value);
                break;
            // Any id other than 0 or 1 goes to logHyperlinkFilterCleaned. A value that is not a
            // String fails the cast in every branch.
            default:
                StoryFragment.logHyperlinkFilterCleaned((String) value);
                break;
        }
    }
}
