package com.sap.cloud.mobile.foundation.authentication;

/**
 * Declaration order sets ordinal(), so inserting or reordering entries shifts it.
 */
public enum OAuth2WebOption {
    // Use Android Chrome Custom Tab or Apple ASWebAuthenticationSession
    CCT,

    // Use Android WebView or Apple WebView.
    WEB_VIEW,

    // Use Android External Browser
    BROWSER
}
