package com.sap.cloud.mobile.foundation.common;

import java.util.HashMap;

import okhttp3.s_2;

/**
 * The client object will be used to provide the client reference.
 */
public final class ClientProvider {

    /**
     * Shared class-level logger, used to report the missing client before the exception is thrown.
     */
    public static final B7.b_2 logger = B7.d_2.b(ClientProvider.class);
    private static final HashMap<String, s_2> clients = new HashMap<>();

    /**
     * This always logs and then throws, so it never returns a client. The clients map is never
     * read here.
     */
    public static final synchronized s_2 get() {
        logger.e("OkHttpClient reference is null. Use ClientProvider.set() method to provide an initialized OkHttpClient reference.");
        throw new IllegalStateException("OkHttpClient reference is null. Use ClientProvider.set() method to provide an initialized OkHttpClient reference.");
    }

}
