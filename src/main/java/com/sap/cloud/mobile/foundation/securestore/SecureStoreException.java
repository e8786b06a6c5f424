package com.sap.cloud.mobile.foundation.securestore;

/**
 * Signals that a fatal error occurred in the store.
 */
class SecureStoreException extends RuntimeException {

    /**
     * Unchecked, so store failures need no throws clause along the call path.
     */
    public SecureStoreException(String message) {
        super(message);
    }

    public SecureStoreException(String message, Throwable cause) {
        super(message, cause);
    }

}
