/*
 * Answers session requests without any network call. It returns the detector's stored JSON as a
 * 200 response, or null when there is no detector or no JSON.
 */
package app.webinterceptor

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.session.SessionHelper
import java.io.ByteArrayInputStream
import logging.LoggerProvider

class SessionInterceptor : WebResourceInterceptor {

    override fun shouldInterceptRequest(
        uri: Uri,
        request: WebResourceRequest
    ): WebResourceResponse? {
        return SessionHelper.instance.detector?.jsonString?.let { payload ->
            val mutableHeaders = mutableMapOf<String, String?>()
            // The header name and value must match exactly. Only a "Fetch" request gets the stored
            // CSRF token back, and that token may be null.
            if (request.requestHeaders["X-CSRF-Token"] == "Fetch") {
                mutableHeaders["x-csrf-token"] = ConnectionState.shared.csrfToken
            }

            LoggerProvider.sLogger.log("Intercepting session Request", SessionInterceptor::class.java)

            WebResourceResponse(
                "application/json",
                Charsets.UTF_8.name(),
                200,
                "OK",
                mutableHeaders,
                ByteArrayInputStream(payload.toByteArray())
            )
        }
    }
}
