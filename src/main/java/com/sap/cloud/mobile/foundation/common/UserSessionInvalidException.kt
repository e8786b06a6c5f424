package com.sap.cloud.mobile.foundation.common

/** Indicate that current user session is invalid. */
class UserSessionInvalidException protected constructor() :
    SDKExceptions(message = null, code = null)
