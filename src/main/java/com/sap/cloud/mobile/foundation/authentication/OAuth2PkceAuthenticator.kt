package com.sap.cloud.mobile.foundation.authentication

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Base64

import com.sap.cloud.mobile.foundation.common.ClientProvider
import com.sap.cloud.mobile.foundation.model.OAuthClient
import com.sap.cloud.mobile.foundation.model.OAuthConfig
import com.sap.cloud.mobile.foundation.networking.HttpException

import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Objects
import java.util.concurrent.CountDownLatch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Implements the OAuth2 Authorization Code Flow with PKCE (Proof Key for Code Exchange):
 * the authorization page is shown in a WebView and the returned authorization code is
 * exchanged for an OAuth token.
 */
class OAuth2PkceAuthenticator(
    oAuthConfig: OAuthConfig,
    private val serviceConfig: OAuthClient?,
    httpClient: OkHttpClient?
) : BaseTokenRequester(oAuthConfig, serviceConfig, httpClient) {

    private var codeVerifier: String? = null
    private var codeChallenge: String? = null

    companion object {
        private val log = org.slf4j.LoggerFactory.getLogger(OAuth2PkceAuthenticator::class.java)

        /**
         * Helper method that brings the WebView activity back to the front
         */
        private fun reopenWebView(n: OAuth2PkceAuthenticator) {
            val currentActivity = ForegroundActivityTracker.getInstance().getCurrentActivity()

            if (currentActivity != null) {
                /*
                 * Stop and destroy the previous webview
                 */
                if (currentActivity is WebViewActivity) {
                    val webView = currentActivity.webView
                    if (webView != null) {
                        webView.stopLoading()
                        currentActivity.webView?.destroy()
                    }
                }

                val startWebView = Intent(currentActivity, WebViewActivity::class.java)
                startWebView.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                currentActivity.startActivity(startWebView)
            } else {
                log.warn("Foreground activity is not available.")
            }
        }

    }

    override fun fetchToken(): OAuth2Token {
        // The worker thread blocks on this latch until the WebView flow finishes; nothing in this
        // method counts it down, so the countdown has to come from the WebView side.
        val lock = CountDownLatch(1)
        // One-element arrays let the observer, which runs on another thread, hand results back to
        // this method.
        val error = arrayOfNulls<OAuth2Exception>(1)
        val authCode = arrayOfNulls<String>(1)

        // Listener to capture OAuth2 responses in WebView:
        // - Success: response contains "code=" parameter with authorization code
        // - Error: response contains "error=" parameter with OAuth2 error code
        val observer: WebViewActivity.WebViewObserver = object : WebViewActivity.WebViewObserver {
            override val latch = lock
            var handled = false
            override fun onUriLoaded(uri: Uri): Boolean {
                // Both URLs are lowercased, so the match ignores case; the query values are still
                // read from the original uri.
                val redirectUrl = serviceConfig!!.getRedirectUrl().lowercase()
                val currentUrl = uri.toString().lowercase()
                // Check if current URL matches the redirect URL pattern (with or without trailing slash)
                if (currentUrl.startsWith("$redirectUrl?") || currentUrl.startsWith("$redirectUrl/?")) {
                    log.debug("OAuth2 redirect URI found")
                    // Success case: Authorization code received
                    authCode[0] = uri.getQueryParameter("code")
                    // A redirect carrying a code counts as success even if it also carries an
                    // error parameter.
                    if (authCode[0] != null) {
                        handled = true
                        reopenWebView(this@OAuth2PkceAuthenticator)
                    }
                    // Error case: OAuth2 authorization failed
                    else {
                        val err = uri.getQueryParameter("error")
                        if (err != null) {
                            log.error("Authorization failed with error $err")

                            // Read the optional OAuth2 error response parameters
                            val errorDescription = uri.getQueryParameter("error_description")
                            val errorUri = uri.getQueryParameter("error_uri")
                            val state = uri.getQueryParameter("state")

                            // Create the error from the OAuth2 error code
                            error[0] = OAuth2Exception(err)
                            handled = true
                            reopenWebView(this@OAuth2PkceAuthenticator)
                        }
                    }
                }
                // Returns true only after a code or an error was captured; any other redirect
                // leaves handled false.
                return handled
            }
        }

        // lock.await() below would block the main thread, and that thread is needed to run the
        // WebView.
        if (Looper.getMainLooper().isCurrentThread) throw `ThreadSafety$CalledFromWrongThreadException`("Method must be called on a worker thread.")
        val foregroundActivity = ForegroundActivityTracker.getInstance().getCurrentActivity()
        if (foregroundActivity == null) {
            log.warn("Foreground activity is not available; Cannot show UI to authenticate.")
            throw IOException("No foreground activity to show UI")
        }

        // Generate PKCE code verifier (random string) and code challenge (SHA-256 hash)
        codeVerifier = SecureRandom().let { secureRandom ->
            val bytes = ByteArray(64).apply { secureRandom.nextBytes(this) }
            // 64 random bytes encode to an 86-character URL-safe verifier, inside the 43 to 128
            // characters PKCE allows.
            Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        }

        // The challenge is SHA-256 of the verifier's UTF-8 bytes, encoded the same way, so it is
        // always 43 characters.
        codeChallenge = try {
            val bytes = MessageDigest.getInstance("SHA-256")
                .apply { update(codeVerifier!!.toByteArray(Charset.forName("UTF-8"))) }
                .digest()
            Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        } catch (e: NoSuchAlgorithmException) {
            log.error("Cannot get SHA-256 algorithm: ", e)
            // If SHA-256 is missing, the challenge falls back to the verifier itself (the plain
            // method), which the check below relies on.
            codeVerifier
        }

        val authorizationUrl = Uri.parse(oAuthConfig.authorizationEndpointUrl).run {
            buildUpon().apply {
                appendQueryParameter("client_id", serviceConfig!!.getClientId())
                appendQueryParameter("response_type", responseType)

                // PKCE Authorization Request parameters
                appendQueryParameter("code_challenge", codeChallenge)               // PKCE: hashed verifier

                // Include 'code_challenge_method' ONLY when using SHA-256, otherwise omit for plain text
                // Plain text method skips hashing if SHA-256 is not available
                if (codeChallenge != codeVerifier)                                  // If both values are the same, it means plain text method is being used and we should omit it
                    appendQueryParameter("code_challenge_method", "S256")           // PKCE: hashing method is SHA-256
            }.build().toString()
        }

        // start webview to handle all the form submission and user inputs
        val webView = Intent(foregroundActivity, WebViewActivity::class.java)
        webView.putExtra("url", authorizationUrl)
        val extras = webView.extras
        // The observer binder goes both as a top-level extra and inside the "bundle" extra; the
        // bundle is built at line 160.
        Objects.requireNonNull<Bundle>(extras).putBinder("response", WebViewActivity.WebViewObserverStub(observer))
        val b = Bundle().apply {
            putBinder("response", WebViewActivity.WebViewObserverStub(observer))
        }
        webView.putExtra("bundle", b)
        foregroundActivity.startActivity(webView)

        try {
            lock.await()
        } catch (e: InterruptedException) {
            log.error("Interrupted while waiting for WebView: ${e.message}", e)
            // Restoring the interrupt flag lets callers further up still see the interruption.
            Thread.currentThread().interrupt()
            throw IOException("Interrupted while waiting for WebView", e)
        }

        // Handle the result of the WebView authentication:
        // 1. If error exists (error parameter in redirect URL), throw the OAuth2Exception
        if (error[0] != null) {
            throw error[0]!!
        }

        // 2. If no authorization code received (user canceled or unexpected redirect),
        //    log and throw an IOException indicating the flow was canceled/failed
        if (authCode[0] == null) {
            log.error("Authorization flow canceled by user")
            throw IOException("Authorization flow canceled by user")
        }
        // 3. Success case: authCode contains the authorization code
        //    Proceed to exchange the authorization code for access token
        val urlBuilder: Uri.Builder = Uri.parse(oAuthConfig.tokenEndpointUrl).buildUpon()
        // Only refresh requests add readonlytoken=true to the token endpoint URL.
        if (refreshing)
            urlBuilder.appendQueryParameter("readonlytoken", "true")
        val url = urlBuilder.toString()

        // OAuth2 Authorization Code Flow - Token Request
        // Exchange authorization code for access token using the token endpoint
        // Uses application/x-www-form-urlencoded format with client_id, code, grant_type and code_verifier
        val body = RequestBody.create(
            "application/x-www-form-urlencoded".toMediaTypeOrNull(),
            String.format(
                "client_id=%s&code=%s&grant_type=%s"
                        + "&code_verifier=%s",
                serviceConfig!!.getClientId(),
                URLEncoder.encode(authCode[0], "UTF-8"),
                "authorization_code",                                // OAuth2 grant type for authorization code flow
                codeVerifier
            )
        )
        val request = Request.Builder().run {
            url(url!!)
            method("POST", body)
            // Marks this call as a token request made during authentication.
            tag(RefreshRequestTag::class.java, RefreshRequestTag())
            build()
        }

        val response = (httpClient ?: ClientProvider.get()).newCall(request).execute()
        response.use {
            if (!response.isSuccessful) {
                log.error(
                    "Token request failed with HTTP code {} and body: {}",
                    response.code, response.body?.string()
                )
                throw IOException(HttpException(response))
            }

            val responseBody = response.body
            Objects.requireNonNull(responseBody)
            log.debug("OAuth token requested successfully.")
            val bodyString = responseBody!!.string()
            val token = OAuth2Token.fromJson(bodyString)
            // The receive time is recorded here because the token response gives only relative
            // expiry values.
            token.receivedAt = System.currentTimeMillis()
            return token
        }
    }

}
