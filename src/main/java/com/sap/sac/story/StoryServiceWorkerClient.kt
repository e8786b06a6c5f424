/*
 * Picks a URL handler for each service worker request and lets it answer. The first matching rule
 * wins: a logon session URL, then Systems.xsjs while the Cloud Path flag is on, then an
 * unauthenticated server-info probe to another host; all else goes to Default. A null request or
 * url returns null, so the WebView loads it itself.
 */
package com.sap.sac.story

import android.webkit.ServiceWorkerClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.urlhandlers.UrlHandlerType
import app.features.FeatureFlags

internal class StoryServiceWorkerClient(
    val urlHandlers: StoryComponent
) : ServiceWorkerClient() {

    override fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        if (request == null) { return null }
        val url = request.url ?: return null
        val type = when {
            url.toString().contains("session?action=logon") -> UrlHandlerType.Session
            FeatureFlags.isEnabled("Cloud Path") && url.toString()
                .contains("Systems.xsjs") -> UrlHandlerType.CloudPath
            // E.g. a GET to other.host/x/GetServerInfo with no Cookie header, while the connection
            // url lacks "other.host", is ServerInfo; a null host becomes "", which every url
            // contains, so that never matches.
            !ConnectionState.shared.url.
            contains(url.host.orEmpty()) && url.lastPathSegment.equals("GetServerInfo", ignoreCase = true) &&
                    request.method.equals("GET", true) && !request.requestHeaders.containsKey("Cookie") -> UrlHandlerType.ServerInfo

            else -> UrlHandlerType.Default
        }
        return urlHandlers.handlerFor(type)
            .shouldInterceptRequest(url, request)
    }
}
