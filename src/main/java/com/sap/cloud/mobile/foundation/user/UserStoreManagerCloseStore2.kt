/*
 * Reads the manager's userStore and factories properties, then returns without further action.
 */
package com.sap.cloud.mobile.foundation.user

import kotlinx.coroutines.CoroutineScope

@Throws(Exception::class)
internal suspend fun UserStoreManager.closeStore(scope: CoroutineScope) {
    userStore
    factories
}
