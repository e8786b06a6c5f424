/*
 * Holds the five request handlers of one story web view and maps each UrlHandlerType to one of
 * them. The fields are lateinit, so calling handlerFor before its handler is set throws
 * UninitializedPropertyAccessException.
 */
package com.sap.sac.story

import app.webinterceptor.WebResourceInterceptor
import com.sap.sac.urlhandlers.UrlHandlerType

/**
 * The handlers of the story web view's requests, one for each [UrlHandlerType]. The app component
 * fills them: the default handler (sdkHandler) lets the web view load a request itself, the session
 * handler answers the session logon from the signed-in session, the cloud path handler rewrites the
 * system list, the assets handler serves the UI assets from the local cache and the server info
 * handler replays the request with the web view's cookies.
 */
class StoryComponent(val kind: Int) {
    lateinit var sdkHandler: WebResourceInterceptor
    lateinit var defaultHandler: WebResourceInterceptor
    lateinit var proxyHandler: WebResourceInterceptor
    lateinit var contextProxyHandler: WebResourceInterceptor
    lateinit var proxyListener: WebResourceInterceptor

    /**
     * The pairing does not follow the field names: Session uses defaultHandler and Default uses
     * sdkHandler. The when is exhaustive, so a new UrlHandlerType needs a branch here.
     */
    fun handlerFor(type: UrlHandlerType): WebResourceInterceptor = when (type) {
        UrlHandlerType.Session -> defaultHandler
        UrlHandlerType.CloudPath -> proxyHandler
        UrlHandlerType.Assets -> contextProxyHandler
        UrlHandlerType.ServerInfo -> proxyListener
        UrlHandlerType.Default -> sdkHandler
    }
}
