/*
 * Registers the device token state for the current tenant, or for the default id when no tenant is
 * set, and reports the outcome to callback.onDeviceTokenUpdated.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult.Failure
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult.SuccessWithResult
import kotlinx.coroutines.withContext

internal suspend fun BasePushService.registerDeviceToken(pushDeviceTokenState: PushDeviceTokenState) {
    withContext(internalDispatcher) {
        val tenantId = authenticationService.tenantId?: RemoteNotificationUtils.DEFAULT_ID
        val result = topicService.registerDeviceToken(tenantId, pushDeviceTokenState)
        val success = result is SuccessWithResult<*>
        val errorMessage = if (result is Failure) result.message else ""
        // The first argument is always Success. The real outcome lies in success, which holds only
        // for SuccessWithResult, and in errorMessage, which is empty unless the result is a
        // Failure.
        callback.onDeviceTokenUpdated(ServiceResult.Success(Unit), success, errorMessage)
    }
}
