/*
 * Sends the given state for a message id under the current tenant, or the default id, from a
 * coroutine launched in a fresh scope. The caller returns before the update runs.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun BasePushService.updateNotificationStatus(messageId: String, state: String) {
    CoroutineScope(internalDispatcher).launch {
        val tenantId = authenticationService.tenantId?: RemoteNotificationUtils.DEFAULT_ID
        // The outcome of the status update is not used
        topicService.updateNotificationStatus(tenantId, messageId, state) { }
    }
}
