/*
 * Callbacks for a WebView host: an external link click, a finished page load, a WebView crash, a
 * connectivity error and an SSL error given as an int code.
 */
package com.sap.sac.story;

import android.webkit.WebResourceError;
import android.webkit.WebView;

public interface StoryWebViewListener {
    void onExternalHyperlinkClicked(String url);

    void onPageFinished(WebView webView, String url);

    void onWebViewCrashed();

    void onConnectivityError(WebResourceError error);

    void onSSLErrorReceived(int errorCode);

}
