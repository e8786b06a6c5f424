package com.sap.cloud.mobile.foundation.common

import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode

/**
 * Indicate that the log to be uploaded is empty.
 * This exception has a customized error message: "Empty log".
 */
object EmptyLogUploadException : SDKExceptions(
    message = "Empty log", ServiceErrorCode.LOGGING_SERVICE_UPLOAD_EMPTY_LOG
)
