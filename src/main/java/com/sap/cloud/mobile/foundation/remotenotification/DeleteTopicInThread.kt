/*
 * Deletes the push topic on the internal dispatcher and reports to callback.onTopicDeleted once
 * per call. Any 2xx status is a success. Any other status becomes a failure built from the
 * response, and a thrown error is wrapped as a failure.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import kotlinx.coroutines.withContext

internal suspend fun BasePushService.deleteTopicInThread() {
    withContext(internalDispatcher) {
        try {
            val response = client.doHttpRequest(deleteTopicRequest())
            val result = if (response.code in 200..299) {
                ServiceResult.Success(Unit)
            } else {
                ServiceResult.Failure(CommunicatorException.from(response))
            }
            callback.onTopicDeleted(result)
        } catch (e: Throwable) {
            callback.onTopicDeleted(ServiceResult.Failure(CommunicatorException(e)))
        }
    }
}
