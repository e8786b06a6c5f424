package com.sap.cloud.mobile.foundation.settings.policies;

/**
 * Enumeration for the Settings scope/target.
 *
 */
public enum SettingsTarget {
    /**
     * Application.
     */
    APPLICATION,

    /**
     * User.
     */
    USER,

    /**
     * A Device.
     */
    DEVICE
}
