/*
 * Holds one shared instance with the app's fixed OAuth client id, secret and redirect URI, plus
 * the state of the running authorization request, and builds HTTP basic Authorization headers. The
 * constants come back through getters and never change. The state field is the only mutable
 * member: it is set before an authorization request and read when the redirect arrives.
 */
package com.sap.sac.connectionmanager;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The app's OAuth client registration (client id, secret and the redirect URI the connection
 * activity receives), the state of the running authorization request, and the language sent as
 * Accept-Language.
 */
public final class AuthConfig {

    /**
     * The only instance, since the constructor is private; getShared and getAuthConfig both return
     * it.
     */
    public static final AuthConfig shared = new AuthConfig();

    private static final String CLIENT_ID = "sac-mobile-android";

    private static final String CLIENT_SECRET = "";

    private static final String REDIRECT_URI = "com.sap.epm.fpa://oauth2redirect";

    /**
     * The state sent with the last authorization request; the redirect must carry the same one.
     */
    private String state;

    private AuthConfig() {
    }

    public static AuthConfig getShared() {
        return shared;
    }

    public static AuthConfig getAuthConfig() {
        return shared;
    }

    public String getState() {
        return state;
    }

    /**
     * Replaces any earlier value, so only the most recent request's state is held.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getClientId() {
        return CLIENT_ID;
    }

    public String getClientSecret() {
        return CLIENT_SECRET;
    }

    public String getRedirectUri() {
        return REDIRECT_URI;
    }

    /**
     * The device language as a language tag, e.g. "en-US".
     */
    public String getLanguage() {
        // Read on every call, so a change of the default locale shows up in the next request.
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * The Authorization header value of HTTP basic authentication for the given id and secret.
     */
    public static String encodeBasicAuth(String id, String secret) {
        // For example, id "u" and secret "p" become "u:p", which encodes to "Basic dTpw"; NO_WRAP
        // keeps the Base64 on one line with no trailing newline, which a header value cannot
        // contain.
        String credentials = id + ":" + secret;
        return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
