package com.sap.cloud.mobile.foundation.telemetry

import B7.b_2
import B7.d_2

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.sap.cloud.mobile.foundation.common.ClientProvider

import java.util.Date

import okhttp3.j_2

import telemetry.Telemetry

class TelemetryUploadWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    companion object {
        @JvmField
        val logger: b_2 = d_2.b(TelemetryUploadWorker::class.java)
    }
    
    init {
        val builder = ClientProvider.get().getAuthenticatingClient()
        builder.j = j_2.m
        builder.build()
    }
    
    override suspend fun doWork(): Result {
        // runAttemptCount starts at 0, so the upload runs at most three times (attempts 0, 1 and
        // 2) before giving up with failure.
        if (runAttemptCount > 2) {
            logger.p("Telemetry upload retried too many times.")
            return Result.failure()
        }
        // Without a date in the input data, today's date in Telemetry.dateFormat is uploaded.
        var date = inputData.getString("telemetry.upload.date")
        if (date == null) {
            date = Telemetry.dateFormat.format(Date())
        }
        try {
            Telemetry.upload(date, applicationContext)
        } catch (e: Exception) {
            logger.e("Failed to upload telemetry: ${e.message}")
            // Any exception asks WorkManager to reschedule, which counts toward the attempt limit
            // above.
            return Result.retry()
        }
        return Result.success()
    }
}
