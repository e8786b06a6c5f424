/*
 * Fetches the topics subscribed for the current tenant, or for the default id when no tenant is
 * set, and passes them to callback.onRetrievedSubscribedTopics.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult.Failure
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult.SuccessWithResult
import kotlinx.coroutines.withContext

internal suspend fun BasePushService.getAllSubscribedTopics() {
    withContext(internalDispatcher) {
        val tenantId = authenticationService.tenantId?: RemoteNotificationUtils.DEFAULT_ID
        val result = topicService.getSubscribedTopics(tenantId)
        // Only the two matched result kinds reach the callback; any other result kind ends with no
        // callback at all.
        when (result) {
            is SuccessWithResult<List<String>?> -> {
                // A null result list becomes an empty list, so a success always carries a list.
                callback.onRetrievedSubscribedTopics(
                    ServiceResult.Success(result.closWithResult?.toList() ?: emptyList()),
                )
            }

            is Failure -> {
                // Only the failure's message is kept, wrapped in a plain Exception.
                callback.onRetrievedSubscribedTopics(ServiceResult.Failure(Exception(result.message)))
            }

            else -> {}
        }
    }
}
