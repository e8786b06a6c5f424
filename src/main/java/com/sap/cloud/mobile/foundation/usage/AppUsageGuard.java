/*
 * Guards app usage access: checkInitialized unconditionally throws an IllegalStateException, so
 * every call fails whatever the state.
 */
package com.sap.cloud.mobile.foundation.usage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AppUsageGuard {
    private final static Logger LOGGER = LoggerFactory.getLogger(AppUsageGuard.class);

    public static synchronized void checkInitialized() {
        throw new IllegalStateException("AppUsage is not initialized, access is not allowed.");
    }
}
