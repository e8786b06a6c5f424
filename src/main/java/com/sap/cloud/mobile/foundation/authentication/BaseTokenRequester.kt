package com.sap.cloud.mobile.foundation.authentication

import com.sap.cloud.mobile.foundation.common.ClientProvider
import com.sap.cloud.mobile.foundation.model.OAuthConfig
import com.sap.cloud.mobile.foundation.model.ServiceConfig
import com.sap.cloud.mobile.foundation.networking.HttpException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.URLEncoder

/**
 * Base class for HTTP/HTTPS requesting for OAuth2 token.
 *
 * @param oAuthConfig OAuthConfig contains all information needed to send HTTP request.
 * @param serviceConfig If null, the first service in oAuth config list will be used as ServiceConfig.
 * @param httpClient Optional, if null the default client is used.
 */
abstract class BaseTokenRequester
constructor(protected val oAuthConfig: OAuthConfig, serviceConfig: ServiceConfig?, internal val httpClient: OkHttpClient?) {
    private val serviceConfig: ServiceConfig
    internal var refreshing = false
    internal var responseType: String = "code"
    protected var scope: String? = ""
    protected var redirectUri: String? = ""

    init {
        // Without an explicit service, the first configured one is used; a null or empty list
        // throws here.
        this.serviceConfig = serviceConfig ?: oAuthConfig.serviceConfigs!![0]
    }

    abstract fun fetchToken(): OAuth2Token

    /**
     * Exchanges the refresh token for a new access token
     */
    @Throws(IOException::class)
    fun refreshToken(refreshToken: OAuth2Token): OAuth2Token {
        val refreshTokenValue = refreshToken.refreshToken
        // A refresh is only allowed for the authorization code flow and only with a non-empty
        // refresh token.
        if (refreshTokenValue == null || refreshTokenValue.isEmpty() || !responseType.equals("code", true)) {
            throw IOException("Refresh token is not valid.")
        }
        // The client id is joined without URL-encoding, so a client id containing "&" or
        // "=" would break the form.
        val requestBody =
            "grant_type=refresh_token" +
                "&refresh_token=" + URLEncoder.encode(refreshTokenValue, "UTF-8") +
                "&client_id=" + serviceConfig.clientId
        val body = requestBody.toRequestBody("application/x-www-form-urlencoded".toMediaType())
        val request =
            Request.Builder()
                .url(oAuthConfig.tokenEndpointUrl)
                .post(body)
                .tag(RefreshRequestTag::class.java, RefreshRequestTag())
                .build()

        val client = this.httpClient ?: ClientProvider.get()
        val response = client.newCall(request).execute()

        response.use {
            val rescode = response.code

            val responseBody = response.body
            // Only 200 counts as success; any other code, including other 2xx codes, throws an
            // IOException that wraps an HttpException.
            if (rescode != 200) {
                log.error("Unexpected code on token refresh request: {}. Throwing HttpException.", rescode)
                throw IOException(HttpException(response))
            } else {
                responseBody!!
                log.debug("OAuth token refreshed successfully.")
                val refreshedToken = OAuth2Token.fromJson(responseBody.source().readUtf8())
                // createdAt is set when the response arrives, so expiry is measured from the
                // client clock.
                refreshedToken.receivedAt = System.currentTimeMillis()
                return refreshedToken
            }
        }
    }

    class RefreshRequestTag

    companion object {
        private val log = org.slf4j.LoggerFactory.getLogger(BaseTokenRequester::class.java)
    }
}
