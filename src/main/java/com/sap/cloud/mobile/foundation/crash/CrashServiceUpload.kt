/*
 * Turns a finished crash-upload WorkInfo into a ServiceResult. SUCCEEDED gives the count, or 0 if
 * absent, and FAILED gives the error message. Any other state, or a failure without a message,
 * gives null.
 */
package com.sap.cloud.mobile.foundation.crash

import androidx.work.WorkInfo
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult

val crashUploadResult: (workInfo: WorkInfo) -> ServiceResult<Int>? = { workInfo ->
    when (workInfo.state) {
        WorkInfo.State.SUCCEEDED -> {
            val count = workInfo.outputData.getInt("worker.crash.upload.data", 0)
            ServiceResult.Success(count)
        }

        WorkInfo.State.FAILED -> workInfo.outputData.getString("worker.crash.upload.error")?.run {
            ServiceResult.Failure(this)
        }
        else -> null
    }
}
