package com.sap.sac.connectionmanager

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the session to each request: the session cookies and the XSRF token of ConnectionState
 * (asking the server for a token with "Fetch" while there is none), and the basic authentication
 * of a basic-auth connection. Headers the request already carries are kept.
 */
class CookieInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val state = ConnectionState.shared

        val cookies = state.cookies
        synchronized(cookies) {
            if (request.header("Cookie") == null && cookies.isNotEmpty()) {
                builder.header("Cookie", cookies.entries.joinToString("; ") { "${it.key}=${it.value}" })
            }
        }
        if (request.header("X-CSRF-Token") == null) {
            builder.header("X-CSRF-Token", state.xsrfToken ?: "Fetch")
        }
        val connection = state.connection
        if (request.header("Authorization") == null && connection is BasicAuthConnection &&
            connection.username.isNotEmpty()
        ) {
            builder.header("Authorization", connection.authorization())
        }
        return chain.proceed(builder.build())
    }
}
