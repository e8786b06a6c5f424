package com.sap.sac.connectionmanager;

import kotlin.coroutines.Continuation;

public interface ConnectionClient {
    /**
     * Password, token and secret are passed as char arrays, not Strings. The connection manager is
     * passed in so the client can call back into it.
     */
    void connect(String url, String userName, char[] password, char[] token, String scheme, String path, int port, long timeout, ConnectionManager connectionManager, String alias, char[] secret);

    String getUser();

    /**
     * Suspend-style entry point. It returns the result, or a suspension marker, through the
     * continuation.
     */
    Object fetchResult(Continuation<? super ConnectionResult> continuation);

    ConnectionType getType();

    String getHost();
}
