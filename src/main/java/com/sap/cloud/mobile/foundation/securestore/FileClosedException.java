/*
 * Signals use of a closed secure store; as a SecureStoreException it is caught with the store's
 * other failures.
 */
package com.sap.cloud.mobile.foundation.securestore;

/**
 * Thrown when the store is used while it is closed.
 */
public class FileClosedException extends SecureStoreException {

    public FileClosedException(String message) {
        super(message);
    }

    public FileClosedException(String message, Throwable cause) {
        super(message, cause);
    }

}
