/*
 * Answers every request for consent to authenticate with true, straight away.
 */
package com.sap.cloud.mobile.foundation.authentication

object AuthenticationUiCallbackManager {
    suspend fun getConsentToAuthenticate(): Boolean {
        return true
    }
}
