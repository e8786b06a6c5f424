package com.sap.cloud.mobile.foundation.common;

/**
 * The settings object will be used to provide all the configuration parameters.
 */
public final class SettingsProvider {

    public static final B7.b_2 logger = B7.d_2.b(SettingsProvider.class);

    /**
     * This always logs and throws; it never returns.
     */
    public static synchronized void get() {
        logger.e("SettingsParameters reference is null. Use SettingsProvider.set() method to provide an initialized SettingsParameters reference.");
        throw new IllegalStateException("SettingsParameters reference is null. Use SettingsProvider.set() method to provide an initialized SettingsParameters reference.");
    }

}
