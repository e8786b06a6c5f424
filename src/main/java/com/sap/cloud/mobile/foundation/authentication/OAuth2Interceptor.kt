package com.sap.cloud.mobile.foundation.authentication

import com.sap.cloud.mobile.foundation.common.ClientProvider
import com.sap.cloud.mobile.foundation.common.ReservedConstants
import com.sap.cloud.mobile.foundation.common.SpareConstants
import com.sap.cloud.mobile.foundation.ext.AppExtensionOAuthTokenStore
import com.sap.cloud.mobile.foundation.mobileservices.EventDispatcher
import com.sap.cloud.mobile.foundation.mobileservices.SDKInitializer
import com.sap.cloud.mobile.foundation.networking.HttpException
import com.sap.cloud.mobile.foundation.user.UserSessionService
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * An [okhttp3.Interceptor] used to authenticate against an OAuth2 server.
 *
 * @param helper - the [BaseTokenRequester] which can be configured differently, based on the credential exchange method
 * @param tokenStore The [AppExtensionOAuthTokenStore] used to store the token.
 */
class OAuth2Interceptor(
    val helper: BaseTokenRequester,
    val tokenStore: AppExtensionOAuthTokenStore
) : Interceptor {

    /**
     * Serializes performFlow so that concurrent 401s cause only one token fetch or refresh.
     */
    private val lock = ReentrantLock()
    /**
     * Holds calls that are waiting for the lock; each call is removed as soon as it gets the lock.
     */
    private val pendingCalls = ConcurrentLinkedQueue<okhttp3.Call>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val currentStore = tokenStore
        var request = chain.request()

        // Stays null for token-refresh requests, so a failure on one of those never reuses a
        // stored token.
        val storedToken: OAuth2Token?
        if (request.tag(BaseTokenRequester.RefreshRequestTag::class.java) == null) {
            // Add the bearer token, if one is stored
            val userId = request.url.toString()
            storedToken = try {
                currentStore.getToken(userId)
            } catch (e: Exception) {
                LOG.warn("Failed to retrieve token from db: " + e.message)
                // An entry that cannot be read is deleted, so later requests do not fail on it
                // again.
                currentStore.deleteToken(userId)
                null
            }

            // During a refresh, cookies stored for this URL decide whether cookie authentication
            // is in use instead of a bearer token.
            val isOAuthRequest = if (helper.refreshing) {
                (helper.httpClient ?: ClientProvider.get()).cookieJar.loadForRequest(request.url).isNotEmpty()
            } else {
                EventDispatcher.isCookieAuthentication
            }

            // Under cookie authentication, or with a ReservedConstants tag, any Authorization
            // header is removed so no bearer token is sent.
            if (isOAuthRequest || (request.tag(ReservedConstants::class.java) != null)) {
                val newRequestBuilder = request.newBuilder()
                newRequestBuilder.removeHeader("Authorization")
                request = newRequestBuilder.build()
            } else if ((storedToken != null) && (storedToken.accessToken.isNotEmpty())) {
                // An Authorization header set by the caller is kept and not replaced by the stored
                // token.
                if (request.headers["Authorization"] != null) {
                    LOG.debug("Authorization header already present")
                } else {
                    request = withBearerToken(request, storedToken)
                }
            }
        } else {
            storedToken = null
        }
        // make the request
        var response: Response?
        try {
            response = chain.proceed(request)
        } catch (exception: okhttp3.internal.http2.StreamResetException) {
            LOG.warn("okhttp runs into unexpected stream reset exception: ", exception)
            // A stream reset on a refresh request is rethrown, since running the flow from there
            // would start another refresh.
            if (request.tag(BaseTokenRequester.RefreshRequestTag::class.java) != null) { // when refreshing token --> should throw error
                throw exception
            }
            response = null
        }

        val call = chain.call()
        // After a stream reset the request is sent again with a token from performFlow, without
        // looking at any response.
        if (response === null) return chain.proceed(withBearerToken(request, performFlow(storedToken, request.url.toString(), call)))

        // Decode the authentication status header to determine what kind of authentication failed
        val authenticationStatus = if (response.code == 400) response.headers["x-smp-authentication-status"] else null
        // A 400 with status header "1000" counts as a bearer challenge, the same as a 401 with a
        // Bearer WWW-Authenticate header.
        val isBearerChallenge = (authenticationStatus?.equals("1000") ?: false) || isBearerChallenge(response)

        if (isBearerChallenge) {
            // A challenge on a refresh request is returned unchanged so the refresh caller sees
            // the failure.
            if (response.request.tag(BaseTokenRequester.RefreshRequestTag::class.java) == null) { // when refreshing token --> return error
                // The body of the rejected response is closed before another request goes out on
                // this chain.
                response.body?.close()

                // If the gateway reports status 1000 and a token is stored, retry once with the bearer token
                var retried = false
                // Status 1000 may only mean the token was not sent, so the stored token is tried
                // once before a new token is obtained.
                if (authenticationStatus?.equals("1000") ?: false && storedToken !== null && storedToken.accessToken.isNotEmpty()) {
                    request = withBearerToken(request, storedToken)
                    response = chain.proceed(request)
                    retried = true
                }

                // The flow runs if the retry is challenged again or no usable token was stored; a
                // retry response that is not a challenge is returned as it is.
                if (isBearerChallenge(response) || storedToken === null || storedToken.accessToken.isEmpty()) {
                    if (retried) {
                        response.body?.close() // If no stored token available (or initial authentication failed) perform flow
                    }
                    return chain.proceed(withBearerToken(request, performFlow(storedToken, request.url.toString(), call)))
                }
            }
        }
        return response
    }

    /**
     * Gets a usable token for userId while holding the lock; it either returns a stored token or
     * throws IOException.
     */
    private fun performFlow(previousToken: OAuth2Token?, userId: String, call: okhttp3.Call): OAuth2Token {
        pendingCalls.add(call)
        lock.lock()
        pendingCalls.remove(call)
        try {
            val oauth2TokenStore = tokenStore
            // Possibly another blocked thread already refreshed it
            val currentToken = try {
                oauth2TokenStore.getToken(userId)
            } catch (e: Exception) {
                LOG.warn("Failed to retrieve token from db in performFlow: " + e.message)
                oauth2TokenStore.deleteToken(userId)
                null
            }
            // A token that differs from the one this request used was stored by another thread
            // while this one waited, so it is reused.
            if ((currentToken !== null) && (currentToken != previousToken)) {
                return currentToken
            }
            var authException: HttpException? = null
            // Try to use refresh token if available
            if (currentToken !== null) {
                // Refresh is attempted only for code response types with a refresh token;
                // otherwise the stored token is deleted.
                if ((currentToken.refreshToken !== null) && helper.responseType.contains("code", ignoreCase = true)) {
                    LOG.debug("Refreshing the access token")
                    try {
                        val tempResponse = helper.refreshToken(currentToken)
                        oauth2TokenStore.storeToken(tempResponse, userId)
                        return tempResponse
                    } catch (ioe: IOException) {
                        if (ioe.cause is HttpException) {
                            authException = ioe.cause as HttpException
                            val responseCode = authException.response.code
                            // Bad request or unauthorized means we'll reauthenticate
                            if ((responseCode == HttpURLConnection.HTTP_BAD_REQUEST) || (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED)) {
                                LOG.warn("Refreshing OAuth2 token failed trying to authenticate again.", ioe)
                                oauth2TokenStore.deleteToken(userId)
                            } else throw ioe
                        } else throw ioe
                    }
                } else {
                    LOG.debug("Refresh for token not supported. Removing token.")
                    oauth2TokenStore.deleteToken(userId)
                }
            }

            // Try to fetch new token
            var tempResponse: OAuth2Token?
            if (call.request().tag(SpareConstants::class.java) == null && !helper.refreshing) { // unless the request is marked as silent
                val provider = helper

                tempResponse = provider.fetchToken()
            } else {
                tempResponse = null
                LOG.debug("Request was marked as silent, don't retrieve new token automatically.")
            }
            if (tempResponse !== null) {
                // Now validate new token for current user
                LOG.debug("Check user session before saving OAuth2 token.")
                val userSessionService = SDKInitializer.findService(UserSessionService::class)
                if (userSessionService !== null) {
                    // This runs on an OkHttp thread, so the session check is launched on the IO dispatcher
                    // and awaited with a latch instead of runBlocking().
                    val latch = java.util.concurrent.CountDownLatch(1)
                    var ex: Throwable? = null
                    val handler = CoroutineExceptionHandler { _, exception ->
                        ex = exception
                        latch.countDown()
                    }
                    val ioScope = CoroutineScope(Dispatchers.IO)
                    ioScope.launch(handler) {
                        userSessionService.checkUserSession()
                        latch.countDown()
                    }
                    latch.await()
                    // A failed session check is rethrown here, before the new token is stored.
                    if (ex !== null) throw ex!!
                }

                LOG.debug("OAuth2 authentication finished.  Replaying request.")
                oauth2TokenStore.storeToken(tempResponse, userId)
                return tempResponse
            } else {
                // We use the exception from calling the refresh token endpoint if there was one.
                LOG.debug("Failed to get OAuth2 token.")
                // Includes the refresh endpoint's HttpException as the cause when there was one.
                throw IOException("Failed to get OAuth2 token.", authException)
            }
        } finally {
            // Unlocked in finally so an exception cannot leave the other waiting calls blocked.
            lock.unlock()
        }
    }

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(OAuth2Interceptor::class.java)

        /**
         * Determine if the HTTP response results from a bearer authentication challenge.
         *
         * For a bearer challenge, the HTTP status should be 401 and WWW-Authenticate header value starts with "Bearer".
         *
         * @param response - the bearer challenge HTTP response
         *
         * @return true if response is a bearer authentication challenge otherwise false
         */
        fun isBearerChallenge(response: Response): Boolean {
            if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                val wwwAuthenticate = response.headers["www-authenticate"]
                // The scheme name is compared without regard to case.
                return wwwAuthenticate?.lowercase(Locale.getDefault())?.startsWith("bearer") ?: false
            }
            return false
        }

        /**
         * Create a request with the given Oauth2 Authorization header.
         *
         * The new request is created with the existing request content with the new Authorization header added.
         *
         * @param request the original network request
         * @param oAuth2Token the oauth2 token
         *
         * @return the oauth2 aware request
         */
        private fun withBearerToken(request: Request, oAuth2Token: OAuth2Token): Request {
            LOG.debug("Returning request with bearer token")
            return request.newBuilder().run {
                // header() replaces any Authorization header already on the request.
                header("Authorization", "Bearer ${oAuth2Token.accessToken}")
                build()
            }
        }
    }
}
