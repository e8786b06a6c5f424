package com.sap.sac.error

import kotlinx.serialization.Serializable

/**
 * Wire-level error handed back to callers; code is 0 when the error did not come from an HTTP
 * status.
 */
@Serializable
data class ApplicationError(
    val code: Int,

    /**
     * This might be one of these:
     *   any predefined messageId
     *   SOCKET_TIMEOUT_EXCEPTION
     *   RESPONSE_PARSE_EXCEPTION
     *   DEFAULT_FALLBACK_ERROR
     */
    val messageId: String,

    /**
     * User friendly error message which can be shown to User
     */
    val message: String
)
