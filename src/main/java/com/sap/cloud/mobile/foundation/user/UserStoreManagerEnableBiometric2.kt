/*
 * Reads the manager's userStore property, then returns Unit to its caller.
 */
package com.sap.cloud.mobile.foundation.user

import kotlinx.coroutines.CoroutineScope

@Throws(Exception::class)
internal suspend fun UserStoreManager.enableBiometric(scope: CoroutineScope) {
        userStore
}
