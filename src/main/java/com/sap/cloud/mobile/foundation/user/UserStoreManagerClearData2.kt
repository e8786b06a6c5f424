/*
 * Clears the user store and each factory through the shared key-value store, and returns true only
 * when all of them succeed.
 */
package com.sap.cloud.mobile.foundation.user

import kotlinx.coroutines.CoroutineScope

@Throws(Exception::class)
internal suspend fun UserStoreManager.clearData(scope: CoroutineScope): Boolean {
    val clearedUserStore = userStore.clearData(keyValueStore)
    val clearedFactories = factories.mapValues { (_, factory) -> factory.clearData(scope, clientKeyManager, keyValueStore) }

    // Every factory is cleared before this check, so one failure does not stop the others; with no
    // factories, only the user store decides.
    return clearedUserStore && clearedFactories.all { it.value }
}
