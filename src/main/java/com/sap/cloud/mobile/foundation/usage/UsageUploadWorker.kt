/*
 * Runs usage upload as a WorkManager job and returns the Result of UsageUploadService.upload. The
 * service is built from the shared client and settings. Errors become a failed Result whose output
 * data holds a message and an error code. Progress 0 is posted at the start and 100 on every exit.
 */
package com.sap.cloud.mobile.foundation.usage

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.sap.epm.fpa.R
import com.sap.cloud.mobile.foundation.common.ClientProvider
import com.sap.cloud.mobile.foundation.common.ExceptionMapper
import com.sap.cloud.mobile.foundation.common.SDKExceptions
import com.sap.cloud.mobile.foundation.common.SettingsProvider

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class UsageUploadWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    companion object {
        @JvmField
        val logger: Logger = LoggerFactory.getLogger(UsageUploadWorker::class.java)
    }

    val context = appContext

    override suspend fun doWork(): Result {
        try {
            reportProgress(0)
            // AppUsageGuard.checkInitialized runs only when the target id input is absent.
            inputData.getString("usage.upload.worker.target.id") ?: run {
                AppUsageGuard.checkInitialized()
            }
            val isSilent = inputData.getBoolean("usage.upload.worker.is.silent", false)

            val uploader = UsageUploadService(
                context,
                ClientProvider.get(),
                SettingsProvider.get()
            )
            return uploader.upload(isSilent)
        } catch (e: SDKExceptions) {
            val output = workDataOf(
                "usage.upload.worker.error" to e.message,
                "usage.upload.worker.error.code" to e.code?.code
            )
            return Result.failure(output)
        } catch (e: Exception) {
            logger.error("Failed to upload usage data: ${e.message}")
            val errorMessage = context.getString(R.string.error_usage_upload_failed, e.message)
            return Result.failure(
                workDataOf(
                    "usage.upload.worker.error" to errorMessage,
                    "usage.upload.worker.error.code" to ExceptionMapper.toServiceError(e).code.code
                )
            )
        } finally {
            reportProgress(100)
        }
    }

    fun reportProgress(progress: Int) {
        // setProgress suspends, so it is launched on MainScope. The launch is not awaited, so
        // reportProgress returns before the progress is set.
        MainScope().launch {
            setProgress(workDataOf("progress.usage.upload" to progress))
        }
    }
}
