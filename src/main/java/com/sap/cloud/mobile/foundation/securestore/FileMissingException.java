/*
 * Signals a secure store whose database file is absent; both constructors only forward to
 * SecureStoreException.
 */
package com.sap.cloud.mobile.foundation.securestore;

/**
 * Thrown when the store's database file does not exist.
 */
public class FileMissingException extends SecureStoreException {

    public FileMissingException(String message) {
        super(message);
    }

    public FileMissingException(String message, Throwable cause) {
        super(message, cause);
    }

}
