/*
 * Registers the push topic on the internal dispatcher and reports the outcome once through
 * callback.onTopicRegistered.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import kotlinx.coroutines.withContext

internal suspend fun BasePushService.registerTopicInThread() {
    withContext(internalDispatcher) {
        try {
            val response = client.doHttpRequest(registerTopicRequest())
            // For example, 201 gives Success, while 409 gives a failure built from the response.
            val result = if (response.code in 200..299) {
                ServiceResult.Success(Unit)
            } else {
                ServiceResult.Failure(CommunicatorException.from(response))
            }
            callback.onTopicRegistered(result)
        } catch (e: Throwable) {
            callback.onTopicRegistered(ServiceResult.Failure(CommunicatorException(e)))
        }
    }
}
