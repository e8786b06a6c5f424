package com.sap.cloud.mobile.foundation.ext

import com.sap.cloud.mobile.foundation.authentication.OAuth2Token
import kotlinx.coroutines.runBlocking

/**
 * Extension storage implementation for Token store using AppExtensionStore.
 */
class AppExtensionOAuthTokenStore(private val tokenStore: AppExtensionStore, private val userId: String) {
    /**
     * url is ignored; tokens are stored per userId only. Deletion is done when this returns, so the
     * next getToken no longer sees the token.
     */
    fun deleteToken(url: String?) {
       runBlocking {
           tokenStore.deleteUserToken(userId)
       }
    }

    fun getToken(url: String): OAuth2Token? {
        // Only the second element of the loaded pair is parsed as the token.
        return tokenStore.loadUserData(userId)?.let{ OAuth2Token.fromJson(it.second) }
    }

    fun storeToken(tokens: OAuth2Token?, url: String) {
        runBlocking {
            // Saved before this returns, like deleteToken, so an immediate getToken sees it.
            tokenStore.saveUserToken(userId, tokens ?: return@runBlocking)
        }
    }

}
