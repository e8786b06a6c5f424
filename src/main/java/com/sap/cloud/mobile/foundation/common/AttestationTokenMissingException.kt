package com.sap.cloud.mobile.foundation.common

import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode

/**
 * Indicate that the attestation token is missing.
 * This exception has a customized error message: "Attestation token is missing".
 */
object AttestationTokenMissingException : SDKExceptions(
    message = "Attestation token is missing", ServiceErrorCode.ATTESTATION_SERVICE_TOKEN_MISSING
)
