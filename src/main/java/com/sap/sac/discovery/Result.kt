/*
 * Holds either a successful value or an ApplicationError, so callers can branch exhaustively with
 * when.
 */
package com.sap.sac.discovery

import com.sap.sac.error.ApplicationError

sealed class Result<T> {
    data class Success<T>(val data: T) : Result<T>()
    data class Error<T>(val error: ApplicationError) : Result<T>()
}
