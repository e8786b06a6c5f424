package com.sap.cloud.mobile.foundation.common

import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode

/**
 * Indicate there are no usage data to be uploaded.
 * This exception has a customized error message: "No usage data to be uploaded.".
 */
object EmptyUsageUploadException : SDKExceptions(
    message = "No usage data to be uploaded.", ServiceErrorCode.USAGE_SERVICE_UPLOAD_EMPTY
)
