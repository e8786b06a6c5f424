package com.sap.cloud.mobile.foundation.model;

/**
 * ServiceConfig is used by MobileService objects as an interface
 * to allow access to application features.
 */
public interface ServiceConfig {

    /**
     * Backend URL setting.
     */
    String getBackendUrl();

    /**
     * Application identifier setting.
     */
    String getClientId();
}
