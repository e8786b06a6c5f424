/*
 * Reads the w member of SecureKeyValueStore, then returns Unit to the suspending caller.
 */
package com.sap.cloud.mobile.foundation.user

import com.sap.cloud.mobile.foundation.securestore.SecureKeyValueStore
import kotlinx.coroutines.CoroutineScope

@Throws(Exception::class)
internal suspend fun UserStoreManager.initStore(scope: CoroutineScope) {
    SecureKeyValueStore.w
}
