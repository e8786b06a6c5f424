/*
 * Holds the default preference flags value, zero, together with a class logger.
 */
package com.sap.cloud.mobile.foundation.user;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UserPreferences {
    final static public int DEFAULT_FLAGS = 0;

    private final static Logger LOGGER = LoggerFactory.getLogger(UserPreferences.class);
}
