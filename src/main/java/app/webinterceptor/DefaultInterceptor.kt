/*
 * Always returns null, so the web view loads every request that reaches this handler from the
 * network, which suits it to the fallback role.
 */
package app.webinterceptor

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/**
 * The handler of the story requests no other handler takes: the web view loads them itself.
 */
class DefaultInterceptor : WebResourceInterceptor {
    override fun shouldInterceptRequest(uri: Uri, request: WebResourceRequest): WebResourceResponse? = null
}
