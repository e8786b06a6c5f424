/*
 * Unsubscribes the current tenant, or the default id, from a topic through the blocking topic
 * service call, then reports to callback.onTopicUnsubscribed.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult.Failure
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult.SuccessWithResult
import kotlinx.coroutines.withContext

/**
 * Unsubscribe topic
 */
internal suspend fun BasePushService.unsubscribeTopic(topic: String) {
    withContext(internalDispatcher) {
        val tenantId = authenticationService.tenantId?: RemoteNotificationUtils.DEFAULT_ID
        val result = topicService.blockingUnsubscribeTopic(tenantId, topic)
        // Only SuccessWithResult counts as success. errorMessage stays empty unless the result is
        // a Failure, and the first callback argument is always Success.
        val success = result is SuccessWithResult<String?>
        val errorMessage = if (result is Failure) result.message else ""
        callback.onTopicUnsubscribed(ServiceResult.Success(Unit), success, errorMessage)
    }
}
