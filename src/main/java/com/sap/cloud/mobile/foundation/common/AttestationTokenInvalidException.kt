package com.sap.cloud.mobile.foundation.common

import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode

/**
 * Indicate that the attestation token is expired or invalid.
 * This exception has a customized error message: "Attestation token is expired or invalid".
 */
object AttestationTokenInvalidException : SDKExceptions(
    message = "Attestation token is expired or invalid", ServiceErrorCode.ATTESTATION_SERVICE_TOKEN_INVALID
)
