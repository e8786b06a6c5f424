/*
 * Handles each WorkInfo update of a usage upload. Succeeded work is skipped. Failed or cancelled
 * work has its error message and code read from the output keys UsageUploadWorker writes. Any
 * other state has its progress value read.
 */
package com.sap.cloud.mobile.foundation.usage

import androidx.work.WorkInfo

import kotlin.jvm.internal.Lambda

private class InternalUploadObserver : Lambda<Unit>(0), Function1<WorkInfo, Unit> {
    override fun invoke(workInfo: WorkInfo) {
        val state = workInfo.state
        if (state != WorkInfo.State.SUCCEEDED) {
            val failedStates: Set<*> =
                setOf(
                    WorkInfo.State.CANCELLED,
                    WorkInfo.State.FAILED)
            if (failedStates.contains(state)) {
                val outputData = workInfo.outputData
                // A failed or cancelled work item may carry no error
                // message.
                outputData.getString("usage.upload.worker.error")
                // The as? Int cast yields null when the code is missing or is not an Int.
                outputData.keyValueMap["usage.upload.worker.error.code"] as? Int
            } else {
                workInfo.progress.keyValueMap["progress.usage.upload"] as? Int
            }
        }
    }
}
