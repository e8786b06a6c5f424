/*
 * Serves WebView requests from local sources rather than passing them through. A request whose URL
 * contains the UI5 host goes to a loader whose DownloadingAssetPathHandler caches files under
 * filesDir/ui5. Every other request goes to one of two asset-backed loaders, chosen by its
 * authority. The UI5 loader is built in the constructor, while the two asset loaders are created
 * lazily on first use. The first UI5 request also records the UI5 version in
 * CalteNexConfig.currentVersion.
 */
package app.webinterceptor

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import assetloader.AssetLoader
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.ProxyProvider
import com.sap.sac.lifecyclemanager.SACApplication
import java.io.File
import logging.LoggerProvider
import caltenex.server.DownloadingAssetPathHandler
import caltenex.server.CalteNexConfig
import caltenex.server.CalteNexManager

class CalteNexInterceptor(private val assetSource: CalteNexManager, proxyManager: ProxyProvider) : WebResourceInterceptor {

    private val uiAssetLoader: AssetLoader
    private val primaryLoader: Lazy<AssetLoader>
    private val fallbackLoader: Lazy<AssetLoader>

    // Without a configured folder, the folder is named after the server version
    private val calteNexDir = File(
        SACApplication.AppAccessors.appContext.filesDir,
        if (CalteNexConfig.currentFolder.isBlank()) {
            // For example, version 1, 2, 3 gives "calteNex-1.2.3".
            with(ConnectionState.shared.version) { "calteNex-$major.$minor.$patch" }
        } else {
            CalteNexConfig.currentFolder
        }
    )

    init {
        val cacheBaseDir = File(
            SACApplication.AppAccessors.appContext.filesDir,
            "ui5"
        )
        val ui5Map = listOf(
            "/" to DownloadingAssetPathHandler(
                SACApplication.AppAccessors.appContext,
                cacheBaseDir,
                assetSource,
                proxyManager
            )
        )
        // Each path and handler pair becomes a PathMatcher on the UI5 host, and a null host
        // becomes an empty string.
        uiAssetLoader = AssetLoader(ui5Map.map {
            AssetLoader.PathMatcher(
                CalteNexConfig.sapUi5Uri.host ?: "",
                it.first,
                it.second
            )
        })
        // The lazy wrapper defers creating this loader until a request for local assets arrives.
        primaryLoader = lazy {
            AssetLoader(listOf(
                AssetLoader.PathMatcher(
                    CalteNexConfig.localAssetsUri?.host ?: "",
                    "/",
                    AssetLoader.AssetsPathHandler(SACApplication.AppAccessors.appContext))
            ))
        }
        fallbackLoader = lazy {
            AssetLoader(listOf(
                AssetLoader.PathMatcher(
                    CalteNexConfig.fallbackLocalAssetsUri?.host ?: "",
                    "/",
                    AssetLoader.AssetsPathHandler(SACApplication.AppAccessors.appContext))
            ))
        }
    }

    override fun shouldInterceptRequest(
        uri: Uri,
        request: WebResourceRequest
    ): WebResourceResponse? {
        return when {
            // If the UI5 host is null, the test is against an empty string, which every URL
            // contains.
            uri.toString().contains(CalteNexConfig.sapUi5Uri.host ?: "") -> {
                // The first path segment of the first UI5 request holds the version
                if (CalteNexConfig.currentVersion.isEmpty()) {
                    // For example, the path "/1.120.0/resources/x.js" splits into "", "1.120.0",
                    // "resources" and "x.js", so index 1 is the version. The version is written
                    // only while it is still empty.
                    CalteNexConfig.currentVersion = uri.path?.split("/")?.get(1) ?: ""
                }
                LoggerProvider.sLogger.log("Intercepting ui5 request", CalteNexInterceptor::class.java)
                uiAssetLoader.shouldInterceptRequest(uri)
            }
            else -> {
                LoggerProvider.sLogger.log("Intercepting ui assets request", CalteNexInterceptor::class.java)
                // Only an authority equal to the one in localAssetsUri selects the primary loader.
                // Any other authority, or a null localAssetsUri, falls through to the fallback
                // loader.
                val loader = when(uri.authority ?: "") {
                    CalteNexConfig.localAssetsUri?.authority -> primaryLoader.value
                    else -> fallbackLoader.value
                }
                // The loader is given request.url, not the uri argument.
                loader.shouldInterceptRequest(request.url)
            }
        }
    }
}
