package com.sap.sac.connectionmanager;

import kotlin.coroutines.Continuation;

public interface ConnectionClient {
    /**
     * Password, token and secret are passed as char arrays, not Strings. The connection manager is
     * passed in so the client can call back into it.
     */
    void configure(String url, String userName, char[] password, char[] token, String scheme, String path, int port, long timeout, ConnectionManager connectionManager, String alias, char[] secret);

    /**
     * The server URL the connection was configured with.
     */
    String getUser();

    /**
     * Suspend-style entry point (in Kotlin: suspend fun connect(): ConnectionResult). It returns
     * the result, or a suspension marker, through the continuation.
     */
    Object connect(Continuation<? super ConnectionResult> continuation);

    ConnectionType getType();

    String getHost();

    String getServerUrl();

    /**
     * The tenant the content calls name in their tenant parameter.
     */
    String getTenant();

    default String getUrl() {
        return getServerUrl();
    }

    default String url() {
        return getServerUrl();
    }

    default String getBaseUrl() {
        return getServerUrl();
    }

    default String getHostUrl() {
        return getServerUrl();
    }

    default String getTenantId() {
        return getTenant();
    }

    default String getTenantName() {
        return getTenant();
    }
}
