/*
 * Answers the web view's requests for library files from a folder on the device, and fetches a
 * missing file from the host in CalteNexSettings.ui5Uri the first time it is asked for. handle
 * keeps the path inside the folder with CalteNexManager.isWithin, calls download when no file
 * exists, opens the file through CalteNexManager.openStream and picks a content type. Any failure
 * returns null, so this handler serves nothing for that request.
 */
package com.sap.sac.caltenex

import android.content.Context
import android.os.Build
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import com.sap.sac.connectionmanager.ProxyProvider
import logging.LoggerProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.net.URLConnection

/**
 * Serves the UI5 library files from a cache folder (filesDir/ui5). A file not cached yet is
 * downloaded from the UI5 host, through the configured proxy, stored and then served.
 */
class CalteNexPathHandler(
    val context: Context,
    private val directory: File,
    private val calteNexManager: CalteNexManager,
    private val proxyProvider: ProxyProvider
) : WebViewAssetLoader.PathHandler {

    override fun handle(path: String): WebResourceResponse? {
        val file = File(directory, path)
        if (!calteNexManager.isWithin(directory, file)) {
            LoggerProvider.sLogger.logWarn("The requested file: $path is outside the cache directory", CalteNexPathHandler::class.java)
            return null
        }
        try {
            // An existing file is served as it is. download copies into a ".part" file first, so a
            // file under its final name was copied to the end.
            if (!file.isFile && !download(path, file)) {
                return null
            }
            val stream = calteNexManager.openStream(file) ?: return null
            // "core/lib.js" gives "js". A path without a dot yields the whole path, which matches
            // no table entry and so ends as text/plain.
            val extension = path.substringAfterLast('.')
            // Below Android Q, and for cursor files, the table alone decides. On newer releases
            // the platform's guess comes first and the table is the fallback.
            val mimeType = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || extension == "cur") {
                MimeTypes.mimeTypes[extension]
            } else {
                URLConnection.guessContentTypeFromName(path) ?: MimeTypes.mimeTypes[extension]
            } ?: "text/plain"
            // The Access-Control-Allow-Origin header of "*" lets pages of any origin read the
            // response.
            return WebResourceResponse(
                mimeType,
                null,
                200,
                "OK",
                mapOf("Access-Control-Allow-Origin" to "*"),
                stream
            )
        } catch (e: Exception) {
            LoggerProvider.sLogger.logWarn("UI5 file $path not served: $e", CalteNexPathHandler::class.java)
            return null
        }
    }

    /** Fetches the file from the UI5 host into the cache; false when the host doesn't give it. */
    private fun download(path: String, file: File): Boolean {
        val url = CalteNexSettings.ui5Uri.buildUpon().appendEncodedPath(path).build().toString()
        val client = if (proxyProvider.isProxyEnabled) {
            OkHttpClient.Builder().proxy(proxyProvider.proxy).build()
        } else {
            OkHttpClient()
        }
        // This is a blocking call on the thread that asked for the file. use closes the response
        // on every path, including the early return.
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) {
                return false
            }
            file.parentFile?.mkdirs()
            // The copy goes to a ".part" name and is renamed at the end, so an interrupted copy
            // never passes the isFile check in handle.
            val partial = File(file.path + ".part")
            body.byteStream().use { input ->
                partial.outputStream().use { input.copyTo(it) }
            }
            return partial.renameTo(file)
        }
    }
}
