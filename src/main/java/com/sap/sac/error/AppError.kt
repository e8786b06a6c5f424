/*
 * Each constant carries the ErrorUtils key of its text; only one constant exists.
 */
package com.sap.sac.error

/**
 * Errors the app reports by itself, each with the message id of its text (see ErrorUtils).
 */
enum class AppError(val messageId: String) {
    CONNECTION_LOST("NETWORK_UNREACHABLE")
}
