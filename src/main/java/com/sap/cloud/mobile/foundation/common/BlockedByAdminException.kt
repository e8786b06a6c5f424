package com.sap.cloud.mobile.foundation.common

import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode

/**
 * Exception indicating that application has been blocked by an administrator.
 */
class BlockedByAdminException(message: String?, code: ServiceErrorCode) : SDKExceptions(message, code)
