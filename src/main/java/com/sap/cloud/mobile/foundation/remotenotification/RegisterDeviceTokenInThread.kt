/*
 * Registers the device token state through the blocking topic service call. The result is
 * forwarded to callback.onDeviceTokenUpdated from inside the result lambda.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult.Failure
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult.Success
import kotlinx.coroutines.withContext

internal suspend fun BasePushService.registerDeviceTokenInThread(pushDeviceTokenState: PushDeviceTokenState) {
    withContext(internalDispatcher) {
        val tenantId = authenticationService.tenantId?: RemoteNotificationUtils.DEFAULT_ID
        topicService.blockingRegisterDeviceToken(tenantId, pushDeviceTokenState) { result ->
            val success = result is Success
            val errorMessage = if (result is Failure) result.message else ""
            callback.onDeviceTokenUpdated(ServiceResult.Success(Unit), success, errorMessage)
        }
    }
}
