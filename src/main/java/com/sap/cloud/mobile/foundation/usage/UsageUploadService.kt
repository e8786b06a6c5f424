/*
 * Gathers the non-empty files in the usage folder under the app's files directory and sends each
 * one to the usage upload URL from the settings. Each file is deleted once its upload returns, and
 * the method then reports success to WorkManager.
 */
package com.sap.cloud.mobile.foundation.usage

import android.content.Context
import androidx.work.ListenableWorker.Result
import com.sap.cloud.mobile.foundation.common.EmptyUsageUploadException
import com.sap.cloud.mobile.foundation.common.SettingsParameters
import com.sap.cloud.mobile.foundation.common.UploadService
import java.io.File
import okhttp3.OkHttpClient

/**
 * Uploads the recorded usage files to the usage endpoint.
 */
class UsageUploadService(
    private val context: Context,
    private val client: OkHttpClient,
    private val settings: SettingsParameters,
) {
    /**
     * Uploads and then deletes every usage file; throws [EmptyUsageUploadException] when there is
     * nothing to upload.
     */
    fun upload(isSilent: Boolean): Result {
        // listFiles returns null when the folder is missing or unreadable; orEmpty turns that into
        // the empty case, as it does a folder holding only empty files or subfolders.
        val files = File(context.filesDir, "usage").listFiles()?.filter { it.isFile && it.length() > 0L }.orEmpty()
        if (files.isEmpty()) {
            throw EmptyUsageUploadException
        }
        val url = settings.reportingSettings.usage.uploadSettings.serviceUrl
        // Files go oldest first. A failed upload throws out of the loop, so that file and all
        // later ones stay, while the earlier ones are already deleted.
        for (file in files.sortedBy { it.lastModified() }) {
            UploadService.upload(client, url, file, isSilent)
            file.delete()
        }
        return Result.success()
    }
}
