/*
 * Unregisters the device token state for the current tenant in a launched coroutine and reports to
 * callback.onDeviceTokenUnregistered. The function returns before that work completes.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult.Failure
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun BasePushService.unregisterDeviceToken(pushDeviceTokenState: PushDeviceTokenState) {
    // Each call makes its own scope, and nothing here keeps or cancels the launched job.
    CoroutineScope(internalDispatcher).launch {
        val tenantId = authenticationService.tenantId?: RemoteNotificationUtils.DEFAULT_ID
        topicService.unregisterDeviceToken(tenantId, pushDeviceTokenState) { result ->
            val success = result is Success
            val errorMessage = if (result is Failure) result.message else ""
            callback.onDeviceTokenUnregistered(ServiceResult.Success(Unit), success, errorMessage)
        }
    }
}
