/*
 * Serves WebView requests for paths that begin with "calteNex/" from files under the given
 * directory, or from packaged app assets when a feature flag is on. A file is served only if it
 * exists and calteNexManager places it inside the directory. The served file is opened through
 * calteNexManager and returned as a 200 response with a mime type and an
 * Access-Control-Allow-Origin "*" header. A null result, including on any exception, leaves the
 * request to other handlers.
 */
package com.sap.sac.caltenex

import android.content.Context
import android.os.Build
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import app.features.FeatureFlags as FeatureManager
import logging.LoggerProvider as Logger
import java.io.File
import java.net.URLConnection

class SACAssetsPathHandler(val context: Context, private val directory: File, private val calteNexManager: CalteNexManager): WebViewAssetLoader.PathHandler {
    /**
     * Built on first use, so it is only created once the local-assets flag is on.
     */
    private val mAssetsPathHandler by lazy {
        WebViewAssetLoader.AssetsPathHandler(context)
    }
    override fun handle(path: String): WebResourceResponse? {
        // Null tells WebViewAssetLoader that this handler does not serve the path.
        if(!path.startsWith("calteNex/")) return null

        // When the flag is on, the same path is read from packaged assets and the directory is
        // never checked.
        if(FeatureManager.isEnabled("FEATURE_FORCE_USE_LOCAL_ASSETS")){
            return mAssetsPathHandler.handle(path)
        }

        try {
            // The path stays relative to the directory, so "calteNex/app.js" maps to
            // directory/calteNex/app.js.
            val requestedFile = File(directory, path)

            if(!requestedFile.exists()){
                return null
            }

            // A path such as "calteNex/../x" can resolve outside the directory. Files that fail
            // isWithin are logged and never served.
            val stream = if(calteNexManager.isWithin(directory, requestedFile)) {
                calteNexManager.openStream(requestedFile)
            }else{
                Logger.warning(SACAssetsPathHandler::class.java, "The requested file: $path is outside the mounted directory: $directory", null)
                null
            } ?: return null

            val responseHeaders = mutableMapOf<String, String>()
            responseHeaders["Access-Control-Allow-Origin"] =  "*"
            // Stays text/plain when neither lookup finds a type.
            var mimeType = "text/plain"

            // Below Q and for .cur files the app's own mime table is used
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || path.split(".").last() == "cur") {
                // For "calteNex/ui/main.css" the key is "css"; a path with no dot uses the whole
                // path as the key.
                MimeTypes.mimeTypes[path.split(".").last()]?.let {
                    mimeType = it
                }
            } else {
                URLConnection.guessContentTypeFromName(path)?.let {
                    mimeType = it
                }
            }

            val response = WebResourceResponse(
                mimeType,
                null,
                200,
                "OK",
                responseHeaders,
                stream
            )
            return response
        } catch (e: Exception) {
            return null
        }
    }
}
