/*
 * Downloads the connected server's UI asset archive in the background and unpacks it into a folder
 * under filesDir, at most once per folder name. loadAssets, also reached through onConnected,
 * checks the feature flag, the settings and the completion mark, claims the folder under a lock,
 * then runs download on an IO coroutine. download unpacks into a sibling folder ending in
 * ".download", moves it into place by rename, and only then writes the mark that isLoaded reads.
 * isWithin and openStream are shared with the path handler that later reads the files.
 */
package com.sap.sac.caltenex

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import app.features.FeatureFlags
import com.sap.sac.lifecyclemanager.SACApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.LoggerProvider
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * Keeps a local copy of the story UI's assets: after a connect it downloads the server's asset
 * archive into filesDir/<CalteNexSettings.calteNexDirName>, once per asset version, so the story
 * web view can load the assets from the device (SACAssetsPathHandler, CalteNexPathHandler).
 */
class CalteNexManager(val context: Application) {

    /**
     * A SupervisorJob keeps one failed download from cancelling the scope, so later loadAssets
     * calls can still launch. Dispatchers.IO moves the blocking network and file work off the
     * caller's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The folder name whose download is running, or null. It is read and written only under the
     * lock on this instance.
     */
    private var loadingDir: String? = null

    /** Which asset folders are complete, by folder name ("CalteNex"; cleared with the web cache). */
    private val preferences: SharedPreferences
        get() = context.getSharedPreferences("CalteNex", Context.MODE_PRIVATE)

    /**
     * Starts the download of the connected server's UI assets unless they are on the device already
     * or being downloaded. Returns at once; the download runs in the background.
     */
    fun loadAssets() {
        if (!FeatureFlags.isEnabled("Local CalteNex")) return
        val baseUri = CalteNexSettings.calteNexUri ?: return
        val dirName = CalteNexSettings.calteNexDirName
        // An empty folder name means no connect has set one yet. A folder that is already marked
        // complete is not fetched again.
        if (dirName.isBlank() || isLoaded(dirName)) return
        // The check and the claim happen together under the lock, so two calls for the same folder
        // start only one download.
        synchronized(this) {
            if (loadingDir == dirName) return
            loadingDir = dirName
        }
        scope.launch {
            try {
                download(baseUri, dirName)
            } catch (e: Exception) {
                LoggerProvider.sLogger.logError(CalteNexManager::class.java, "UI assets download failed", e)
            } finally {
                synchronized(this@CalteNexManager) {
                    loadingDir = null
                }
            }
        }
    }

    /** Called when a connection was made: the new server's assets are fetched. */
    fun onConnected() {
        loadAssets()
    }

    /** True when the asset folder of that name was downloaded completely. */
    fun isLoaded(dirName: String): Boolean {
        // Both conditions must hold. A folder without the mark, or a mark whose folder was
        // removed, counts as not loaded and leads to a fresh download.
        return preferences.getBoolean(dirName, false) && File(context.filesDir, dirName).isDirectory
    }

    /**
     * Downloads the asset archive and unpacks it into filesDir/<dirName>. The files are unpacked into
     * a temporary folder first, so a broken download never leaves a half-filled asset folder.
     */
    suspend fun download(baseUri: Uri, dirName: String): Boolean {
        val service = SACApplication.app.forServerUrl(baseUri.toString()).createAssetService()
        val response = service.downloadAssets(ASSET_ARCHIVE)
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            LoggerProvider.sLogger.logWarn("UI assets not available: HTTP ${response.code()}", CalteNexManager::class.java)
            return false
        }
        val target = File(context.filesDir, dirName)
        val temporary = File(context.filesDir, "$dirName.download")
        // Leftovers from an earlier interrupted run are removed first, so only this archive's
        // files end up in the folder.
        temporary.deleteRecursively()
        temporary.mkdirs()
        body.byteStream().use { input ->
            ZipInputStream(input).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val file = File(temporary, entry.name)
                    // An entry name such as "../x" resolves outside the temporary folder. Such
                    // entries are logged and not written.
                    if (!isWithin(temporary, file)) {
                        LoggerProvider.sLogger.logWarn("Skipped asset entry outside the folder: ${entry.name}", CalteNexManager::class.java)
                    } else if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        file.parentFile?.mkdirs()
                        // copyTo stops at the end of the current entry, because ZipInputStream
                        // returns only that entry's bytes until nextEntry is called.
                        file.outputStream().use { zip.copyTo(it) }
                    }
                    entry = zip.nextEntry
                }
            }
        }
        // The old copy is deleted first so the rename has no existing folder in its way. If the
        // rename still fails, the new files are dropped and nothing is marked.
        target.deleteRecursively()
        if (!temporary.renameTo(target)) {
            temporary.deleteRecursively()
            return false
        }
        // The mark is written only after the folder has its final name. An exception while
        // unpacking skips this step and reaches the catch in loadAssets.
        preferences.edit().putBoolean(dirName, true).apply()
        LoggerProvider.sLogger.log("UI assets stored in $dirName", CalteNexManager::class.java)
        return true
    }

    /** True when file lies inside directory (after resolving "..", links and the like). */
    fun isWithin(directory: File, file: File): Boolean {
        val dir = directory.canonicalPath
        val path = file.canonicalPath
        // The separator keeps sibling folders out. With directory "/files/ui5", "/files/ui5/a.js"
        // passes, but "/files/ui5x/a.js" and the directory itself do not.
        return path.startsWith(dir + File.separator)
    }

    /** The file's content, or null when it can't be read. */
    fun openStream(file: File): InputStream? {
        return try {
            FileInputStream(file)
        } catch (e: Exception) {
            LoggerProvider.sLogger.logWarn("Cannot read asset file ${file.name}", CalteNexManager::class.java)
            null
        }
    }

    companion object {
        /** The asset archive, relative to the assets base URI. */
        const val ASSET_ARCHIVE = "calteNex.zip"
    }
}
