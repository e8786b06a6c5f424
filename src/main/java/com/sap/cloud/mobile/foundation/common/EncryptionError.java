package com.sap.cloud.mobile.foundation.common;

/**
 * An EncryptionError is an Exception supporting the EncryptionUtil class.
 */
public final class EncryptionError extends Exception {

    /**
     * Builds an error with only a message and no underlying cause.
     */
    public EncryptionError(String msg) {
        super(msg);
    }

    /**
     * Keeps the lower-level failure as the cause so that it shows up in stack traces.
     */
    public EncryptionError(String msg, Throwable cause) {
        super(msg, cause);
    }
}
