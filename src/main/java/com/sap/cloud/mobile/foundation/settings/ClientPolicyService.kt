/*
 * Builds a one-time WorkManager request that runs ClientPoliciesWorker, passing the settings
 * target name as input, and turns the finished work's output into a ServiceResult for the caller's
 * listener. autoRetrievePolicies throws unless hasApplication() holds, so it must be called after
 * the service has its application. The suspend helpers switch to Dispatchers.IO and call blocking
 * variants. Each variant returns a failure: Errors.fail() when isReady() holds, otherwise a
 * not-ready message with ServiceErrorCode.UNKNOWN.
 */
package com.sap.cloud.mobile.foundation.settings

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import com.sap.cloud.mobile.foundation.common.Errors
import com.sap.cloud.mobile.foundation.common.SDKUtils
import com.sap.cloud.mobile.foundation.mobileservices.AppState
import com.sap.cloud.mobile.foundation.mobileservices.MobileService
import com.sap.cloud.mobile.foundation.mobileservices.ServiceListener
import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.settings.policies.AbstractSettingsEntity
import com.sap.cloud.mobile.foundation.settings.policies.ClientPolicies
import com.sap.cloud.mobile.foundation.settings.policies.SettingsTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

/**
 * With no argument the target is SettingsTarget.USER, which the worker then receives as the string
 * "USER".
 */
internal class ClientPolicyService(settingsTarget: SettingsTarget = SettingsTarget.USER) : MobileService() {
    companion object {
        private const val defaultCode = 0
    }

    /**
     * Kept in a property so autoRetrievePolicies can send its name to the worker.
     */
    private val settingsTarget = settingsTarget

    /**
     * @suppress
     */
    override fun onStateChanged(state: AppState) {
        // Returns early when isReady() is false, so hasApplication() is called only after
        // isReady() holds.
        if (!isReady())
            return
        hasApplication()
    }

    internal fun autoRetrievePolicies(callback: ServiceListener<ClientPolicies>) {
        // Throws before any work request is built, so nothing is enqueued when hasApplication()
        // returns false.
        if (!hasApplication()) {
            throw IllegalStateException("ClientPolicyService is not initialized yet.")
        }
        val inputData = mapOf(
                "worker.input.client.policy.target" to settingsTarget.name
        )
        // The map holds a single entry, so first() always picks the target key and value, e.g.
        // "worker.input.client.policy.target" to "USER".
        val input: Data = Data.Builder().putString(inputData.entries.first().key, inputData.entries.first().value).build()
        // The tag added here is the same string passed to enqueueWork below.
        val request = OneTimeWorkRequest.Builder(ClientPoliciesWorker::class.java)
                .setInputData(input)
                .addTag("tag.client.policy.worker")
                .build()
        // Maps the finished worker's output to a service result; other states yield no result.
        enqueueWork(workManager, request, callback, "tag.client.policy.worker") {
            when (it.state) {
                // Decodes the JSON output with SDKUtils.json; if the output key is missing, let
                // yields null and no result is produced.
                WorkInfo.State.SUCCEEDED -> it.outputData.getString("worker.client.policy.data")?.let {
                    val policies = SDKUtils.json.decodeFromString<ClientPolicies>(it)
                    ServiceResult.Success(policies)
                }
                // Wraps the worker's error string with ServiceErrorCode.UNKNOWN; if the error key
                // is missing, no result is produced.
                WorkInfo.State.FAILED -> it.outputData.getString("worker.client.policy.error")?.let {
                    ServiceResult.Failure(it.toString(), ServiceErrorCode.UNKNOWN)
                }
                else -> null
            }
        }
    }

    /**
     * Moves the blocking call onto the IO dispatcher, so callers may suspend on any thread.
     */
    internal suspend fun retrieveClientPolicies(target: SettingsTarget) =
            withContext(Dispatchers.IO) { retrieveClientPoliciesBlock(target) }

    /**
     * Every path returns a failure: Errors.fail() when isReady() holds, otherwise the not-ready message.
     */
    private fun retrieveClientPoliciesBlock(target: SettingsTarget): ServiceResult<Nothing> {
        return if (isReady()) {
            return Errors.fail()
        } else {
            ServiceResult.Failure("Settings parameter, or http client not ready, or authenticated yet.", ServiceErrorCode.UNKNOWN)
        }
    }

    /**
     * Same IO-dispatcher wrapping as retrieveClientPolicies, applied to updatePolicyBlock.
     */
    private suspend fun updatePolicy(target: SettingsTarget, policy: AbstractSettingsEntity) =
            withContext(Dispatchers.IO) { updatePolicyBlock(target, policy) }

    /**
     * Checks readiness first: a ready service gets Errors.fail(), otherwise it falls through to
     * the not-ready failure.
     */
    private fun updatePolicyBlock(target: SettingsTarget, policy: AbstractSettingsEntity): ServiceResult<Nothing> {
        if (isReady()) {
            return Errors.fail()
        }

        return ServiceResult.Failure("Settings parameter, or http client not ready, or authenticated yet.", ServiceErrorCode.UNKNOWN)
    }

    /**
     * The parameter order is swapped on the call: key comes first here but second in
     * deletePolicyBlock.
     */
    private suspend fun deletePolicy(key: String, target: SettingsTarget) =
            withContext(Dispatchers.IO) { deletePolicyBlock(target, key) }

    private fun deletePolicyBlock(target: SettingsTarget, policyKey: String): ServiceResult<Nothing> {
        if (isReady()) {
            return Errors.fail()
        }
        return ServiceResult.Failure("Settings parameter, or http client not ready, or authenticated yet.", ServiceErrorCode.UNKNOWN)
    }
}
