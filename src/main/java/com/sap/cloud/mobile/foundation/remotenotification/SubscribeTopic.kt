/*
 * Subscribes the current tenant, or the default id, to a topic through the blocking topic service
 * call, then reports to callback.onTopicSubscribed.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult.Failure
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult.SuccessWithResult
import kotlinx.coroutines.withContext

/**
 * Subscribe topic
 */
internal suspend fun BasePushService.subscribeTopic(topic: String) {
    withContext(internalDispatcher) {
        val tenantId = authenticationService.tenantId?: RemoteNotificationUtils.DEFAULT_ID
        val result = topicService.blockingSubscribeTopic(tenantId, topic)
        // Only SuccessWithResult counts as success. errorMessage stays empty unless the result is
        // a Failure, and the first callback argument is always Success.
        val success = result is SuccessWithResult<String?>
        val errorMessage = if (result is Failure) result.message else ""
        callback.onTopicSubscribed(ServiceResult.Success(Unit), success, errorMessage)
    }
}
