/*
 * Exposes a default ID of zero; class loading fetches a logger without keeping it, and the
 * constructor looks up the client and settings providers before it throws.
 */
package com.sap.cloud.mobile.foundation.remotenotification;

import org.slf4j.LoggerFactory;

import com.sap.cloud.mobile.foundation.common.ClientProvider;
import com.sap.cloud.mobile.foundation.common.SettingsProvider;

public final class RemoteNotificationUtils {
    public static final int DEFAULT_ID = 0;

    static {
        LoggerFactory.getLogger(RemoteNotificationUtils.class);
    }

    public RemoteNotificationUtils() {
        ClientProvider.get();
        SettingsProvider.get();
        // Construction always ends in a NullPointerException.
        throw null;
    }
}
