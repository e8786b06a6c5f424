package com.sap.sac.connectionmanager

import okhttp3.Cookie
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps what the server hands back for the session: the cookies of Set-Cookie headers, also those
 * of redirects on the way (an expired cookie is removed), and the XSRF token of the x-csrf-token
 * header.
 */
class CookieStoreInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val state = ConnectionState.shared

        val responses = generateSequence(response) { it.priorResponse }.toList().asReversed()
        val cookies = state.cookies
        synchronized(cookies) {
            for (each in responses) {
                for (cookie in Cookie.parseAll(each.request.url, each.headers)) {
                    if (cookie.expiresAt < System.currentTimeMillis()) {
                        cookies.remove(cookie.name)
                    } else {
                        cookies[cookie.name] = cookie.value
                    }
                }
            }
        }
        val token = response.header("x-csrf-token")
        if (!token.isNullOrEmpty() && !token.equals("Required", ignoreCase = true)) {
            state.xsrfToken = token
        }
        return response
    }
}
