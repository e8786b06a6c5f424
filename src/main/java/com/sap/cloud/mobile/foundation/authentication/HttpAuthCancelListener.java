package com.sap.cloud.mobile.foundation.authentication;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

/**
 * This class implements an onCancel listener passed to the builder for the user
 * credential entry dialog box.
 *
 */
public final class HttpAuthCancelListener implements DialogInterface.OnCancelListener {
    public final HttpAuthHandler handler;

    public HttpAuthCancelListener(HttpAuthHandler handler) { this.handler = handler; }

    /**
     * Cancelling the dialog cancels the pending HTTP auth request, so the WebView does not stay
     * waiting for credentials.
     */
    @Override public final void onCancel(DialogInterface arg0) {
        handler.cancel();
    }
};
