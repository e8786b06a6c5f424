/*
 * Offers a suspending session check that runs on the IO dispatcher and always returns
 * INITIAL_STATE, which is 0.
 */
package com.sap.cloud.mobile.foundation.user

import com.sap.cloud.mobile.foundation.mobileservices.MobileService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserSessionService : MobileService() {

    suspend fun checkUserSession(): Int = withContext(Dispatchers.IO) {

        return@withContext INITIAL_STATE
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
