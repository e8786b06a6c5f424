/*
 * Holds the default user role value, zero, together with a class logger; nothing else is defined.
 */
package com.sap.cloud.mobile.foundation.user;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Constants around the user information.
 */
public final class UserConstants {
    final static public int DEFAULT_ROLE = 0;

    private final static Logger LOGGER = LoggerFactory.getLogger(UserConstants.class);
}
