package com.sap.cloud.mobile.foundation.user

import kotlinx.coroutines.CoroutineScope

@Throws(Exception::class)
internal suspend fun UserStoreManager.resetStore(scope: CoroutineScope) {
    // Always throws NotImplementedError, so no reset happens.
    TODO()
}
