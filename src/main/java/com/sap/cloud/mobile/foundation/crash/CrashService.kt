/*
 * Runs crash uploads as a WorkManager coroutine job and maps CrashUtil's ServiceResult onto a
 * WorkManager Result. On success, the local crashes directory is deleted and the count is returned
 * under the data key. On failure, the message is returned under the error key. crashUploadResult
 * reads both keys back.
 */
package com.sap.cloud.mobile.foundation.crash

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import java.io.File

class CrashService {

    class CrashUploadWorker(
        private val appContext: Context,
        params: WorkerParameters
    ) : CoroutineWorker(appContext, params) {

        override suspend fun doWork(): Result {
            // A missing online flag defaults to true.
            val online = inputData.getBoolean("worker.crash.upload.input.online", true)
            return CrashUtil.upload(appContext, online).let { result ->
                when (result) {
                    is ServiceResult.Success -> {
                        // Crash files have been uploaded; remove the local copies.
                        File(appContext.filesDir, "crashes").deleteRecursively()
                        Result.success(
                            workDataOf("worker.crash.upload.data" to result.data)
                        )
                    }
                    is ServiceResult.Failure -> Result.failure(
                        workDataOf("worker.crash.upload.error" to result.message)
                    )
                }
            }
        }
    }
}
