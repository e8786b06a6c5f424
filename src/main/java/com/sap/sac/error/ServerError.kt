/*
 * Holds a parsed HTTP error's status code, server message id and message; each instance logs
 * itself as JSON when constructed.
 */
package com.sap.sac.error

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import logging.LoggerProvider

@Serializable
data class ServerError(
    val code: Int,
    val messageId: String,
    val message: String
) {
    init {
        LoggerProvider.sLogger.debug(
            ServerError::class.java,
            "Server Error :" + Json.encodeToString(ServerError.serializer(), this)
        )
    }
}
