/*
 * Checks, on the IO dispatcher, that the user the service reports is the expected user name. A
 * successful lookup with a matching name gives Success(true). A mismatch, including a lookup that
 * returns no user, logs a warning and fails with a localized message. A failed lookup is logged,
 * and only its message is passed on.
 */
package com.sap.cloud.mobile.foundation.user

import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.epm.fpa.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkUserSessionCoroutine(service: UserService, userName:String): ServiceResult<Boolean> {
    return withContext(Dispatchers.IO) {
        when (val userResult = service.retrieveUser(false)) {
            is ServiceResult.Success -> {
                return@withContext if (userResult.data?.userName == userName) {
                    ServiceResult.Success(true)
                } else {
                    UserService.LOG.warn("User session does not match the user $userName")
                    ServiceResult.Failure(service.application.getString(R.string.user_session_not_match), ServiceErrorCode.UNKNOWN)
                }

            }
            is ServiceResult.Failure -> {

                UserService.LOG.error("Failed to retrieve user information: ${userResult.message}")
                return@withContext ServiceResult.Failure(userResult.message)

            }
        }
    }
}
