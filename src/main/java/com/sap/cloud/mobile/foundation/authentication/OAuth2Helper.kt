package com.sap.cloud.mobile.foundation.authentication

import com.sap.cloud.mobile.foundation.common.ClientProvider
import java.io.IOException
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Utility class which provides means to retrieve the expiration time
 * of the refresh token and renew OAuth2 tokens on request.
 */
object OAuth2Helper {

    /**
     * Method to get access to the OAuth2 token's refresh token expiration time.
     *
     * @return a [Instant] representing the expiration time of the refresh token, or null, if token is not available or null.
     */
    suspend fun getRefreshTokenExpirationTime(): Instant? {
        // ClientProvider.get() signals an unavailable client with IllegalStateException; that case
        // is treated the same as having no token.
        val client = try {
            ClientProvider.get()
        } catch (e: IllegalStateException) {
            // Ignore, if we can't get the client, we can't get the token.
            null
        }
        if (client != null) {
            for (interceptor in client.interceptors) {
                if (interceptor is OAuth2Interceptor) {
                    val oauth2TokenStore = interceptor.tokenStore
                    // The looked-up token is discarded, so this method always returns null
                    // whatever the store holds.
                    oauth2TokenStore.getToken("NotSet")
                }
            }
        }
        return null
    }

    /**
     * Method to renew OAuth2 token explicitly, using the [OAuth2Interceptor] of the current client.
     *
     * @return a [OAuth2Token] representing the renewed token, or null, if token could not be renewed.
     */
    suspend fun renewOAuth2Token(): OAuth2Token? {
        // A missing client makes renewal impossible, so the IllegalStateException is mapped to a
        // null result.
        val client = try {
            ClientProvider.get()
        } catch (e: IllegalStateException) {
            // Ignore, if we can't get the client, we can't get the token.
            null
        }
        if (client != null) {
            // Only the first OAuth2Interceptor found is used; the method returns from inside the
            // loop.
            for (interceptor in client.interceptors) {
                if (interceptor is OAuth2Interceptor) {
                    // Reading and storing use the same key, so the renewed token replaces the one
                    // that was read.
                    val userId = "NotSet"
                    val oauth2TokenStore = interceptor.tokenStore
                    val currentToken = oauth2TokenStore.getToken(userId)

                    // Fetch a new token, or refresh the stored one
                    val newToken: OAuth2Token? = if (currentToken == null) {
                        // The requester calls are blocking, so they run on the IO dispatcher
                        // instead of the caller's thread.
                        withContext(Dispatchers.IO) {
                            try {
                                interceptor.helper.fetchToken()
                            } catch (e: IOException) {
                                AuthLog.log.warn("Failed to renew oauth2 token.", e)
                                null
                            }
                        }
                    } else {
                        withContext(Dispatchers.IO) {
                            try {
                                interceptor.helper.refreshToken(currentToken)
                            } catch (e: IOException) {
                                AuthLog.log.warn("Failed to renew oauth2 token.", e)
                                null
                            }
                        }
                    }
                    if (newToken == null) {
                        return null
                    }
                    oauth2TokenStore.storeToken(newToken, userId)
                    // Suspends briefly after storing and before returning the new token.
                    delay(10)
                    return newToken
                }
            }
        }
        return null
    }
}
