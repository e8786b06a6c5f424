/*
 * Sends a WebView request again through OkHttp, copying its headers and the WebView cookie for the
 * URL, and routes it through the configured proxy when the proxy is enabled. The OkHttp response
 * is then turned into a WebResourceResponse whose body is the unread network stream. Any exception
 * leaves the result null.
 */
package app.webinterceptor

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.sap.sac.connectionmanager.ProxyProvider
import logging.LoggerProvider
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ProxyInterceptor(private val proxyManager: ProxyProvider) : WebResourceInterceptor {


    override fun shouldInterceptRequest(uri: Uri, request: WebResourceRequest): WebResourceResponse? {

        var webResourceResponse: WebResourceResponse? = null
        try {
            val requestBuilder: Request.Builder = Request.Builder().apply {
                url(uri.toString())
                // The request's own headers are copied first. addHeader then appends the WebView
                // cookie, so any Cookie header already present is kept alongside it.
                headers(request.requestHeaders.toHeaders())

                val cookie = CookieManager.getInstance().getCookie(uri.toString())
                if (cookie != null) {
                    addHeader("Cookie", cookie)
                }
            }
            // A new OkHttpClient is built for each request.
            val response: Response = if (proxyManager.isProxyEnabled) {
                OkHttpClient().newBuilder().proxy(proxyManager.proxy).build()
                    .newCall(requestBuilder.build()).execute()
            } else {
                OkHttpClient()
                    .newCall(requestBuilder.build()).execute()
            }

            val headers = response.headers
            var responseHeaders: MutableMap<String, String> = mutableMapOf()
            val headerNames: Set<String> = headers.names()
            for (singleHeader in headerNames) {
                // For a header name that repeats, headers[name] returns only the last value, so
                // the map keeps one value per name.
                val value = headers[singleHeader] ?: ""
                responseHeaders.put(singleHeader, value)
            }

            LoggerProvider.sLogger.log("Remote Connection:: Cookies added for for GetServerInfo request", ProxyInterceptor::class.java)
            // The MIME type and encoding are passed as null. WebResourceResponse rejects an empty
            // reason phrase, so an empty message is replaced with "OK".
            webResourceResponse = WebResourceResponse(
                null,
                null,
                response.code,
                response.message.takeIf { it.isNotEmpty() } ?: "OK",
                responseHeaders,
                response.body?.source()?.inputStream(),)
        } catch (e: Exception) {
            // Any failure leaves the response null
        }
        return webResourceResponse
    }
}
