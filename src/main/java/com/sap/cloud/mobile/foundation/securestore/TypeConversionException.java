package com.sap.cloud.mobile.foundation.securestore;

/**
 * Signals that the requested conversion to a type is not possible or, in case
 * of reading operation, that the stored table value cannot be interpreted
 * correctly as the requested type.
 *
 * This {@code SecureStoreException} is thrown in cases where it can be detected
 * that either the stored information is corrupt or the caller has requested
 * something invalid.
 *
 * @see SecureKeyValueStore
 */
public class TypeConversionException extends SecureStoreException {

    public TypeConversionException(String message) {
        super(message);
    }

    public TypeConversionException(String message, Throwable cause) {
        super(message, cause);
    }

}
