package com.sap.cloud.mobile.foundation.user

import kotlinx.coroutines.CoroutineScope

@Throws(Exception::class)
internal suspend fun UserStoreManager.saveData(scope: CoroutineScope) {
    // Always throws NotImplementedError, so nothing is saved.
    TODO()
}
