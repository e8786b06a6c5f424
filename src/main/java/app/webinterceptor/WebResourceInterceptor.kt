/*
 * Same contract as WebViewClient.shouldInterceptRequest, with the request's Uri passed separately;
 * a non-null response replaces the network load.
 */
package app.webinterceptor

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/**
 * A handler for one kind of story web-view request. It answers the request itself, or returns
 * null to let the web view load it from the network as usual.
 */
interface WebResourceInterceptor {
    fun shouldInterceptRequest(uri: Uri, request: WebResourceRequest): WebResourceResponse?
}
