package com.sap.cloud.mobile.foundation.usage;

/**
 * The built-in session info IDs.
 */
enum DefaultSessionInfo {
    /**
     * Identifier of the application app bundle.
     */
    APPLICATION_ID("application"),

    /**
     * Version of the application.
     */
    APPLICATION_VERSION("appVersion"),

    /**
     * unique ID of the device.
     */
    DEVICE_IDENTIFIER("deviceID"),

    /**
     * Model of the device.
     */
    DEVICE_MODEL("deviceModel"),

    /**
     * Version of the device's model.
     */
    DEVICE_MODEL_VERSION("deviceModelVersion"),

    /**
     * Name of the environment the session ran in.
     */
    ENVIRONMENT("environment"),

    /**
     * Platform ID of the device OS.
     */
    PLATFORM("platform"),

    /**
     * Version of the operating system running on device.
     */
    PLATFORM_VERSION("platformVersion"),

    /**
     * Identifier of the session.
     */
    SESSION_IDENTIFIER("sessionId"),

    /**
     * Name of the anonymous usage.
     */
    ANONYMOUS("anonymous");

    /**
     * Constructor
     * @param s Name of the session info
     */
    DefaultSessionInfo(String s) {
    }
}
