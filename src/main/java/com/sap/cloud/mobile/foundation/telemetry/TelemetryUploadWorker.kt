/*
 * Runs a WorkManager job that uploads one day of telemetry through Telemetry.upload. The day comes
 * from the "telemetry.upload.date" input, or is today's date formatted with Telemetry.dateFormat
 * when that input is absent.
 */
package com.sap.cloud.mobile.foundation.telemetry

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.sap.cloud.mobile.foundation.common.ClientProvider

import java.util.Date

import okhttp3.CookieJar

class TelemetryUploadWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    companion object {
        @JvmField
        val logger: Logger = LoggerFactory.getLogger(TelemetryUploadWorker::class.java)
    }
    
    init {
        val builder = ClientProvider.get().newBuilder()
        builder.cookieJar(CookieJar.NO_COOKIES)
        builder.build()
    }
    
    override suspend fun doWork(): Result {
        // runAttemptCount starts at 0, so attempts 0, 1 and 2 try the upload; the fourth run
        // (count 3) fails at once without uploading.
        if (runAttemptCount > 2) {
            logger.debug("Telemetry upload retried too many times.")
            return Result.failure()
        }
        var date = inputData.getString("telemetry.upload.date")
        if (date == null) {
            date = Telemetry.dateFormat.format(Date())
        }
        try {
            Telemetry.upload(date, applicationContext)
        } catch (e: Exception) {
            logger.error("Failed to upload telemetry: ${e.message}")
            // Any exception asks WorkManager to schedule another run.
            return Result.retry()
        }
        return Result.success()
    }
}
