package com.sap.cloud.mobile.foundation.authentication;

import java.io.IOException;

/**
 *
 * An OAuth2Exception is raised when an error occurred while performing
 * OAuth2 authentication.
 *
 */
public class OAuth2Exception extends IOException {
    /**
     * Creates an OAuth2Exception with the given error message.
     * @param message   A message describing the error
     */
    public OAuth2Exception(String message) {
        // Subclasses IOException so it travels through the same I/O error paths as network
        // failures.
        super(message);
    }
}
