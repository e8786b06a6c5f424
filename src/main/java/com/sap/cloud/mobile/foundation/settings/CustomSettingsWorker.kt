/*
 * Runs as a WorkManager coroutine job that loads custom settings of type R for one target and key
 * path, then returns the outcome as output data. It uses the same target mapping and output keys
 * as the client-policy worker, so callers read both the same way.
 */
package com.sap.cloud.mobile.foundation.settings

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.settings.policies.CustomSettingsEntity
import com.sap.cloud.mobile.foundation.settings.policies.SettingsTarget

class CustomSettingsWorker<R : CustomSettingsEntity>(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // A missing or unmatched value, including lowercase text, falls back to DEVICE.
        val target = when (inputData.getString("worker.input.client.policy.target")) {
            "APPLICATION" -> SettingsTarget.APPLICATION
            "USER" -> SettingsTarget.USER
            else -> SettingsTarget.DEVICE
        }
        // If this is null, let is skipped, result stays null, and the elvis branch below returns a
        // failure.
        val keyPath = inputData.getString("worker.custom.settings.key.path.data")
        val result = keyPath?.let {
            val response = CustomSettingsService<R>().loadCustomSettings(target, keyPath)
            when (response) {
                is ServiceResult.Success -> {
                    // The service's data goes into the output as it is, with no conversion to
                    // text.
                    val result = workDataOf("worker.client.policy.data" to response.data)
                    Result.success(result)

                }
                is ServiceResult.Failure -> {
                    val message = response.message
                    val result = workDataOf("worker.client.policy.error" to message)
                    Result.failure(result)
                }
            }
        }
        //Error case, we don't pass key path.
        return result ?: run {
            // Returned only when no key path was supplied; the service is never called in that
            // case.
            val result = workDataOf("worker.client.policy.error" to "Key path is missing.")
            Result.failure(result)
        }
    }
}
