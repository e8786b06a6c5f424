/*
 * Runs a background WorkManager job that decodes a resource bundle from its JSON input, asks
 * ClientResourceService for the bytes and, on success, stores them as a private file in the app's
 * files directory. The output data carries either the stored file name under the data key or an
 * error message under the error key, and the service's observer reads these back.
 */
package com.sap.cloud.mobile.foundation.clientresources

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import java.io.File
import java.io.IOException
import kotlinx.serialization.json.Json
import org.slf4j.LoggerFactory

internal class ClientResourceDownloadWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    companion object {
        val LOG = LoggerFactory.getLogger(ClientResourceDownloadWorker::class.java)

        /**
         * The existence check uses the same filesDir path that openFileOutput writes to. When
         * overwrite is true, an existing file is deleted first. When it is false, an
         * IllegalStateException stops the write, so the existing file keeps its contents.
         */
        @Throws(IOException::class)
        fun writeResourceFile(applicationContext: Context, data: ByteArray, resourceName: String, overwrite: Boolean = true) {
            val file = File(applicationContext.filesDir, resourceName)
            if (file.exists()) {
                if (overwrite) file.delete() else throw IllegalStateException("File already exists: $resourceName")
            }
            applicationContext.openFileOutput(resourceName, Context.MODE_PRIVATE).use {
                it.write(data)
            }
        }
    }
    override suspend fun doWork(): Result {
        val clientResourceBundleJsonString = inputData.getString("worker_input_data_resource_bundle")
        // A missing bundle string gives a null bundle, and that null is passed to the service
        // unchanged.
        val clientResourceBundle = clientResourceBundleJsonString?.let { Json.decodeFromString<ClientResourceBundle>(it) }
        // When the input omits them, overwrite defaults to true and the file name falls back to a
        // fixed temporary name.
        val overwrite = inputData.getBoolean("worker_input_data_overwrite", true)
        val resourceName = inputData.getString("worker_input_data_file_name") ?: "sap_client_resource_temp.dat"
        return when (val result = ClientResourceService().downloadClientResource(clientResourceBundle)) {
            is ServiceResult.Success -> {
                try {
                    writeResourceFile(applicationContext, result.data!!, resourceName, overwrite)
                    Result.success(workDataOf("worker.resource.download.data" to resourceName))
                } catch (e: Exception) {
                    LOG.error("Saving file error: ${e.message}")
                    Result.failure(workDataOf("worker.resource.download.error" to "File already exists or cannot be overwritten."))
                }
            }
            is ServiceResult.Failure -> {
                Result.failure(workDataOf("worker.resource.download.error" to result.message))
            }
        }
    }
}
