package com.sap.sac.connectionmanager;

/**
 * Enum to indicate type of HTTP client to be used by ConnectionManager
 * HTTPClientType.GENERIC - indicates default client
 * HTTPClientType.RESTRICT_REDIRECTION - indicates client with restricted redirection
 */

public enum HTTPClientType {

    GENERIC,

    /**
     * Only two client kinds exist, so a switch over both covers every case.
     */
    RESTRICT_REDIRECTION
}
