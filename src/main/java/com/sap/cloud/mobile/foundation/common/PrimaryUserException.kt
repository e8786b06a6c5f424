package com.sap.cloud.mobile.foundation.common

import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode

/**
 * Indicate that there is no primary user or the primary user is not the current onboarded user.
 * This exception has a customized error message: "No primary user or the primary user is not the current onboarded user.".
 */
object PrimaryUserException : SDKExceptions(
    message = "No primary user or the primary user is not the current onboarded user.",
    ServiceErrorCode.USER_SERVICE_NOT_PRIMARY_USER
)
