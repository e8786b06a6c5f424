package com.sap.cloud.mobile.foundation.common;

/**
 * Different states to determine the encryption state of app.
 */
public enum EncryptionState {
    /**
     * app is initializing
     */
    INIT,

    /**
     * app can operate normally but there is no passcode to protect encrypted data
     */
    NO_PASSCODE,

    /**
     *  app is locked and should be accessible only with passcode
     */
    PASSCODE_ONLY,

    /**
     * app should be unlocked with passcode or biometrics
     */
    PASSCODE_BIOMETRIC
}
