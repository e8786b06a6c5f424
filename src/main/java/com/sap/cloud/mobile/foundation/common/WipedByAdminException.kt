package com.sap.cloud.mobile.foundation.common

import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode

/**
 * Exception indicating that application has been wiped by an administrator.
 */
class WipedByAdminException(message: String?, code: ServiceErrorCode) : SDKExceptions(message, code)
