/*
 * Fetches the systems list itself, using the WebView cookie and the stored CSRF token.
 * transformSystemsJson then rewrites every system with the mobile context enabled into a tunnel
 * connection before the result is handed back to the WebView. The response is null when the call
 * fails, the JSON cannot be parsed or there is no Systems object.
 */
package app.webinterceptor

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.ProxyProvider
import java.io.ByteArrayInputStream
import logging.LoggerProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class SystemXsjsInterceptor(private val proxyManager: ProxyProvider) : WebResourceInterceptor {

    companion object {
        // Switches every system with the mobile context enabled to a tunnel based connection
        fun transformSystemsJson(systemsJson: String?): String? {
            // A null input is parsed as "{}", which has no Systems object, so the result is null.
            // Text that is not valid JSON throws here.
            val result = JSONObject(systemsJson ?: "{}").optJSONObject("Systems")?.let { systems ->
                systems.keys().forEach { systemName ->
                    systems.optJSONObject(systemName)?.let {
                        // optBoolean accepts either a boolean true or the string "true". A missing
                        // CONTEXTS, mobile or enabled entry leaves the system unchanged.
                        if (it.optJSONObject("CONTEXTS")?.optJSONObject("mobile")?.optBoolean("enabled") == true) {
                            LoggerProvider.sLogger.log(
                                "$systemName changed to tunnel based connection",
                                SystemXsjsInterceptor::class.java
                            )
                            it.put("FPA_CONNECTION_TYPE", "TUNNEL")
                            it.put("FPA_IS_NEED_CREDENTIAL", "false")
                            // For example, a system named ABC gets the prefix
                            // "/lcs/scc/mobile/ABC".
                            it.put("PREFIX", "/lcs/scc/mobile/$systemName")
                            // The escaped dollar signs keep the literal text "$prefix$$path$"
                            // rather than applying Kotlin string interpolation.
                            it.put("WEBDISPATCHER_URI", "\$prefix\$\$path\$")
                            it.put("FPA_IS_SAVE_CREDENTIAL", "false")
                            systems.put(systemName, it)
                        }
                    }
                }
                // Only the Systems object is wrapped in the output, so any other top-level keys in
                // the input are dropped.
                JSONObject().put("Systems", systems).toString()
            }
            // JSONObject writes slashes as "\/", and this replace turns them back into plain "/".
            return result?.replace("\\/", "/")
        }
    }

    override fun shouldInterceptRequest(
        uri: Uri,
        request: WebResourceRequest
    ): WebResourceResponse? {
        var webResourceResponse: WebResourceResponse? = null
        try {
            LoggerProvider.sLogger.log("Intercepting system.xjs Request", SystemXsjsInterceptor::class.java)
            val client = OkHttpClient()
            val cookie = CookieManager.getInstance().getCookie(uri.toString())
            var isFetchTokenFieldPresent = false
            val requestBuilder: Request = Request.Builder().apply {
                val requestHeaders = request.requestHeaders
                // An X-Csrf-Token header with the value Fetch is left out and only noted, while
                // every other header is copied as it is.
                requestHeaders.entries.forEach { (headerName, headerValue) ->
                    if (headerName.equals("X-Csrf-Token", ignoreCase = true) && headerValue.equals("Fetch", ignoreCase = true)) {
                        isFetchTokenFieldPresent = true
                    } else {
                        addHeader(headerName, headerValue)
                    }
                }
                // header() replaces any Cookie or X-Csrf-Token that was copied above, and an empty
                // string is sent when there is no cookie or token.
                header("Cookie", cookie ?: "")
                header("X-Csrf-Token", ConnectionState.shared.csrfToken ?: "")
                url(uri.toString())
            }.build()

            LoggerProvider.sLogger.log("sending updated system.xsjs", SystemXsjsInterceptor::class.java)
            val response = if (proxyManager.isProxyEnabled) {
                client.newBuilder().proxy(proxyManager.proxy).build()
                    .newCall(requestBuilder).execute()
            } else {
                client.newCall(requestBuilder).execute()
            }
            LoggerProvider.sLogger.log("got response for updated system.xsjs", SystemXsjsInterceptor::class.java)
            // The body is read fully into a string. A null body becomes "{}", which gives no JSON
            // and therefore a null response.
            transformSystemsJson(response.body?.string())?.let { json ->
                val responseHeaders: MutableMap<String, String> = mutableMapOf()
                if (isFetchTokenFieldPresent) {
                    // When the page asked to fetch a token, the stored one is returned under the
                    // lower-case header name.
                    responseHeaders["x-csrf-token"] = ConnectionState.shared.csrfToken.orEmpty()
                }
                // Server headers are copied after the token, so a server header named exactly
                // x-csrf-token replaces the one set above. Content-Length is skipped because the
                // rewritten body has a different length.
                with(response.headers) {
                    repeat(size) { i ->
                        if (!name(i).equals("Content-Length", ignoreCase = true)) {
                            responseHeaders[name(i)] = value(i)
                        }
                    }
                }
                LoggerProvider.sLogger.log("sending updated system.xsjs response to webview", SystemXsjsInterceptor::class.java)
                // The status is always 200 "OK", whatever status code the server sent.
                webResourceResponse = WebResourceResponse(
                    "application/json;charset=utf-8",
                    null,
                    200,
                    "OK",
                    responseHeaders,
                    ByteArrayInputStream(json.toByteArray())
                )
            }
        } catch (e: Exception) {
            // Any failure leaves the response null
        }
        return webResourceResponse
    }
}
