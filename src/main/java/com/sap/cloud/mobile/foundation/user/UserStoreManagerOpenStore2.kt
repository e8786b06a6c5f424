/*
 * A suspending overload that takes a coroutine scope; its body has no statements, so it returns at
 * once.
 */
package com.sap.cloud.mobile.foundation.user

import kotlinx.coroutines.CoroutineScope

@Throws(Exception::class)
internal suspend fun UserStoreManager.openStore(scope: CoroutineScope) {
}
