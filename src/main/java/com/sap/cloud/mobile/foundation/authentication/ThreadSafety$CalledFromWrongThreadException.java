/*
 * Unchecked, message-only exception that OAuth2TokenWorker.fetchToken throws on the main thread.
 */
package com.sap.cloud.mobile.foundation.authentication;

final class ThreadSafety$CalledFromWrongThreadException extends RuntimeException {

    public ThreadSafety$CalledFromWrongThreadException(String str) {
        super(str);
    }
}
