/*
 * Signals a secure store transaction that cannot be committed; both constructors only forward to
 * SecureStoreException.
 */
package com.sap.cloud.mobile.foundation.securestore;

/**
 * Thrown when a transaction can't be committed.
 */
public class TransactionFailureException extends SecureStoreException {

    public TransactionFailureException(String message) {
        super(message);
    }

    public TransactionFailureException(String message, Throwable cause) {
        super(message, cause);
    }

}
