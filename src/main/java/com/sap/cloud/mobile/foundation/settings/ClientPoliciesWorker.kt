/*
 * Runs as a WorkManager coroutine job that fetches client policies for one settings target and
 * returns the outcome as output data. The target comes from an input string, and the ServiceResult
 * becomes either a success holding the policies as text or a failure holding the service message.
 */
package com.sap.cloud.mobile.foundation.settings

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.settings.policies.ClientPolicies
import com.sap.cloud.mobile.foundation.settings.policies.SettingsTarget

class ClientPoliciesWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // The match is exact and case-sensitive: a missing value or any other string, such as
        // "user", selects DEVICE.
        val target = when (inputData.getString("worker.input.client.policy.target")) {
            "APPLICATION" -> SettingsTarget.APPLICATION
            "USER" -> SettingsTarget.USER
            else -> SettingsTarget.DEVICE
        }
        val response = ClientPolicyService().retrieveClientPolicies(target)
        return when (response) {
            is ServiceResult.Success -> {
                // Null policy data gives a null string under the output key.
                val policies = (response.data as ClientPolicies?)?.toString()
                val result = workDataOf("worker.client.policy.data" to policies)
                Result.success(result)
            }
            is ServiceResult.Failure -> {
                val message = response.message
                val result = workDataOf("worker.client.policy.error" to message)
                Result.failure(result)
            }
        }
    }
}
