/*
 * A WorkManager worker that uploads one log file, named in its input data, through UploadService.
 * A failed upload asks WorkManager to retry. Once the run count passes MAX_RETRY, the file is
 * renamed with the .failed suffix that listFailedUploads looks for, and the work ends in failure
 * with a message.
 */
package com.sap.cloud.mobile.foundation.logging

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import org.slf4j.LoggerFactory
import com.sap.epm.fpa.R
import com.sap.cloud.mobile.foundation.common.UploadService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File

class LogUploadWorker(private val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val logFile = inputData.getString(KEY_INPUT_FILE)
            ?: throw IllegalStateException("No log upload file specified.")

        val uploadFile = File(logFile)

        val silent = inputData.getBoolean(KEY_INPUT_SILENT, false)

        // runAttemptCount starts at 0, so with MAX_RETRY 2 the runs numbered 0, 1 and 2 try to
        // upload and the fourth run gives up.
        if (runAttemptCount > MAX_RETRY) {
            LOG.debug("Log upload retried too many times.")

            // retry exceeded, mark log file as failed
            uploadFile.renameTo(File("${uploadFile.absolutePath}.failed"))

            reportProgress(100)

            return Result.failure(workDataOf(KEY_OUTPUT_ERROR to context.getString(R.string.sap_log_upload_worker_max_failures_occured)))
        }

        return try {
            reportProgress(0)

            UploadService.upload(context, uploadFile, silent)

            Result.success()
        } catch (e: Exception) {
            LOG.error("Failed to upload log: ${e.message}")
            Result.retry()
        }
    }

    private fun reportProgress(percent: Int) {
        // setProgress is a suspend function, so it is launched on the main scope and not awaited,
        // and doWork carries on without waiting for it.
        MainScope().launch {
            setProgress(
                workDataOf(
                    KEY_OUTPUT_PROGRESS_LOG_UPLOAD to percent
                )
            )
        }
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(LogUploadWorker::class.java)

        const val MAX_RETRY = 2

        private const val KEY_INPUT_FILE = "input.log.upload.worker.file.name"
        private const val KEY_INPUT_SILENT = "input.log.upload.worker.silent"

        const val KEY_OUTPUT_PROGRESS_LOG_UPLOAD = "progress.log.upload"
        const val KEY_OUTPUT_ERROR = "output.log.upload.error.message"
    }
}
