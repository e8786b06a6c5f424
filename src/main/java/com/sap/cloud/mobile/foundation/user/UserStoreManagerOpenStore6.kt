/*
 * Takes a software key-value store, an optional password and a scope; any call throws
 * NotImplementedError.
 */
package com.sap.cloud.mobile.foundation.user

import kotlinx.coroutines.CoroutineScope

@Throws(Exception::class)
internal suspend fun UserStoreManager.openStore(store: SoftwareKeyValueStore, password: CharArray?, scope: CoroutineScope): UserStoreManager {
return TODO();
}
