/*
 * Signals a secure store that cannot be opened; the constructor that takes a cause keeps the
 * underlying error for the caller.
 */
package com.sap.cloud.mobile.foundation.securestore;

/**
 * Thrown when a store can't be opened, e.g. with a wrong encryption key.
 */
public class OpenFailureException extends SecureStoreException {

    public OpenFailureException(String message) {
        super(message);
    }

    public OpenFailureException(String message, Throwable cause) {
        super(message, cause);
    }

}
