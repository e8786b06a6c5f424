/*
 * Returns the service's user lookup result unchanged, without switching dispatchers.
 */
package com.sap.cloud.mobile.foundation.user

import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult

internal suspend fun retrieveUserCoroutine(
    service: UserService
): ServiceResult<User> {
    return service.retrieveUser(false)
}
