package com.sap.cloud.mobile.foundation.settings;

/**
 * Container class for API type to provide API body information to shared device endpoints.
 */
enum SharedDeviceApiType {
    /**
     * Settings api type.
     */
    SETTINGS,

    /**
     * Encryption key api type.
     */
    ENCRYPTION_KEY
}
