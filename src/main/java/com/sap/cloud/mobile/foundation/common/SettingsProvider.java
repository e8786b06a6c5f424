/*
 * Static access point for SettingsParameters. As written, the synchronized get() logs an error and
 * throws IllegalStateException on every call, so any caller must handle that unchecked exception.
 */
package com.sap.cloud.mobile.foundation.common;

/**
 * The settings object will be used to provide all the configuration parameters.
 */
public final class SettingsProvider {

    public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(SettingsProvider.class);

    public static synchronized SettingsParameters get() {
        logger.error("SettingsParameters reference is null. Use SettingsProvider.set() method to provide an initialized SettingsParameters reference.");
        throw new IllegalStateException("SettingsParameters reference is null. Use SettingsProvider.set() method to provide an initialized SettingsParameters reference.");
    }

}
