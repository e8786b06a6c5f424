package com.sap.cloud.mobile.foundation.securestore;

/**
 * Signals that data access failed in the backing store.
 * It is unspecific as to what caused the problem in the backing store.
 */
public class BackingStoreException extends SecureStoreException {

    /**
     * Thrown when the backing store fails; callers may catch it as a SecureStoreException.
     */
    public BackingStoreException(String message) {
        super(message);
    }

    public BackingStoreException(String message, Throwable cause) {
        super(message, cause);
    }

}
