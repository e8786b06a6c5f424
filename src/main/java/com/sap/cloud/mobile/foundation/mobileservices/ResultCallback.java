package com.sap.cloud.mobile.foundation.mobileservices;

/**
 * ResultCallback is a read-back interface
 * to provide feedback about the status of a
 * mobile service operation.
 */
public interface ResultCallback<T> {
    /**
     * Callback to notify that a mobile service has completed its work.
     */
    void onComplete();
}
