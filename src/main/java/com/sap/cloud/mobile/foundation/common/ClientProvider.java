/*
 * Static holder for OkHttpClient references keyed by string, with a shared logger. As written,
 * get() logs an error and then throws IllegalStateException on every call, so callers must handle
 * that unchecked exception.
 */
package com.sap.cloud.mobile.foundation.common;

import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * The client object will be used to provide the client reference.
 */
public final class ClientProvider {

    public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(ClientProvider.class);
    private static final HashMap<String, OkHttpClient> clients = new HashMap<>();

    public static final synchronized OkHttpClient get() {
        logger.error("OkHttpClient reference is null. Use ClientProvider.set() method to provide an initialized OkHttpClient reference.");
        throw new IllegalStateException("OkHttpClient reference is null. Use ClientProvider.set() method to provide an initialized OkHttpClient reference.");
    }

}
