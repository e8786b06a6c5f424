/*
 * Throws NotImplementedError when the user store's count of failed passcode attempts is zero or
 * more, and returns normally only below zero.
 */
package com.sap.cloud.mobile.foundation.user

import kotlinx.coroutines.CoroutineScope

@Throws(Exception::class)
internal suspend fun UserStoreManager.verifyPasscode(scope: CoroutineScope) {
    if (userStore.failedPasscodeAttempts >= 0) {
        TODO()
    }
}
