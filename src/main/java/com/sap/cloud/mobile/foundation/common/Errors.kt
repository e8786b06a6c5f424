package com.sap.cloud.mobile.foundation.common

import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult

/**
 * Results shared by the services for requests that could not be completed.
 */
object Errors {
    /**
     * The failure of a request to the server that gave no result.
     */
    fun fail(): ServiceResult<Nothing> =
        ServiceResult.Failure("The request to the server failed.", ServiceErrorCode.UNKNOWN)
}
