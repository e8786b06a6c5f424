/*
 * Returns null unless a key-value store is given and the user store already exists; in that case
 * it throws NotImplementedError.
 */
package com.sap.cloud.mobile.foundation.user

import kotlinx.coroutines.CoroutineScope

@Throws(Exception::class)
internal fun UserStoreManager.upgradeIfNecessary(keyValueStore: KeyValueStore?, scope: CoroutineScope): Unit? {
    if (keyValueStore != null && userStore.isExisting) {
        return TODO()
    }

    return null
}
