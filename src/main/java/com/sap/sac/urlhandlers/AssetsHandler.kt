package com.sap.sac.urlhandlers

import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.annotation.RequiresApi
import androidx.webkit.WebViewAssetLoader
import com.sap.sac.connectionmanager.ConnectionState as ConnectionMonitor
import com.sap.sac.connectionmanager.ProxyProvider as ProxyManager
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.caltenex.SACAssetsPathHandler
import com.sap.sac.caltenex.CalteNexManager
import com.sap.sac.caltenex.CalteNexPathHandler
import com.sap.sac.caltenex.CalteNexSettings
import app.webinterceptor.WebResourceInterceptor as WebRequestHandler
import logging.LoggerProvider as Logger
import java.io.File

class AssetsHandler(val calteNexManager: CalteNexManager, proxyManager: ProxyManager) : WebRequestHandler {
    // Without a configured folder name, a folder named after the server version is used
    private val calteNexDir = File(
        SACApplication.appContext().filesDir,
        if (CalteNexSettings.calteNexDirName.isBlank()) {
            // With version 2.5.0 (major 2, minor 5, patch 0), the folder name is "calteNex-2.5.0".
            val version = ConnectionMonitor.getInstance().version
            "calteNex-" + version.major + "." + version.minor + "." + version.patch
        } else {
            CalteNexSettings.calteNexDirName
        }
    )

    /**
     * This is lazy, so the settings are read at the first request, not at construction. Only paths
     * under the path of calteNexUri go to the handler.
     */
    private val assetLoader by lazy {
        val domain = CalteNexSettings.calteNexUri?.authority ?: ""
        WebViewAssetLoader.Builder()
            .addPathHandler(CalteNexSettings.calteNexUri?.path?:"", SACAssetsPathHandler(SACApplication.appContext(), calteNexDir, calteNexManager))
            .setDomain(domain)
            .build()
    }

    /**
     * Under the server's own host, only "/sap/fpa/ui/" paths are served, from the same directory
     * as the main loader.
     */
    private val fallbackAssetLoader by lazy {
        val  serverUrl = ConnectionMonitor.getInstance().currentConnection().url()
        val fallbackDomain = Uri.parse(serverUrl)?.authority ?: ""
        WebViewAssetLoader.Builder()
            .setDomain(fallbackDomain)
            .addPathHandler("/sap/fpa/ui/", SACAssetsPathHandler(SACApplication.appContext(), calteNexDir, calteNexManager)
            ).build()
    }

    /**
     * This loader is built eagerly. The root path sends every path on the ui5 host to
     * CalteNexPathHandler.
     */
    private val ui5Loader = run {
        val ui5Dir = File(SACApplication.appContext().filesDir, "ui5")
        val domain = CalteNexSettings.ui5Uri.host ?: ""
        val calteNexHandler = CalteNexPathHandler(
            SACApplication.appContext(),
            ui5Dir,
            calteNexManager,
            proxyManager)
        WebViewAssetLoader.Builder()
            .addPathHandler("/", calteNexHandler)
            .setDomain(domain)
            .build()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(uri: Uri, request : WebResourceRequest): WebResourceResponse? {
        val uriString = uri.toString()
        if(uriString.contains(CalteNexSettings.ui5Uri.host ?: "")){
            // Only the first ui5 request sets this. For the path "/abc/x.js", the split gives ["",
            // "abc", "x.js"], so it becomes "abc".
            if(CalteNexSettings.ui5Dir.isEmpty()) {
                CalteNexSettings.ui5Dir = uri.path?.split("/")?.get(1) ?: ""
            }
            Logger.info("Intercepting ui5 request", AssetsHandler::class.java)
            return ui5Loader.shouldInterceptRequest(uri)
        }
        Logger.info("Intercepting ui assets request", AssetsHandler::class.java)

        val domain = uri.authority?: ""
        // A request whose authority differs from calteNexUri, including one with no authority,
        // goes to the fallback loader.
        val assetLoader = if(domain == CalteNexSettings.calteNexUri?.authority){
            assetLoader
        }else{
            fallbackAssetLoader
        }

        return assetLoader.shouldInterceptRequest(request.url)
    }
}
