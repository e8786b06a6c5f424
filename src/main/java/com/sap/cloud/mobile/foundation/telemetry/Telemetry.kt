/*
 * Maps a day string to a JSON file in a telemetry folder under the app's files directory. upload
 * finds that file, skips it when it is missing or empty, and sends it with the shared client to
 * the URL from the current settings. The file is deleted only after the upload call returns
 * without throwing.
 */
package com.sap.cloud.mobile.foundation.telemetry

import android.content.Context
import com.sap.cloud.mobile.foundation.common.ClientProvider
import com.sap.cloud.mobile.foundation.common.SettingsProvider
import com.sap.cloud.mobile.foundation.common.UploadService
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The telemetry recorded per day, kept in one file for each day.
 */
object Telemetry {
    /**
     * The format of the day a telemetry file belongs to.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)

    /**
     * The file holding the telemetry of the given day.
     */
    fun telemetryFile(date: String, context: Context): File =
        File(File(context.filesDir, "telemetry"), "$date.json")

    /**
     * Uploads the telemetry of the given day to the telemetry endpoint and deletes it once sent.
     * A day without telemetry has nothing to send.
     */
    @Throws(IOException::class)
    fun upload(date: String, context: Context) {
        val file = telemetryFile(date, context)
        // An empty file counts as no telemetry, so it stays in place and no request is sent.
        if (!file.exists() || file.length() == 0L) {
            return
        }
        val settings = SettingsProvider.get()
        UploadService.upload(ClientProvider.get(), settings.reportingSettings.telemetry.uploadSettings.serviceUrl, file, true)
        // If the upload throws, this delete is never reached and the file stays on disk.
        file.delete()
    }
}
