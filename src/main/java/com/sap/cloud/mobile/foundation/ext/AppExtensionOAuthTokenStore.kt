package com.sap.cloud.mobile.foundation.ext

import com.sap.cloud.mobile.foundation.authentication.OAuth2Token
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Extension storage implementation for Token store using AppExtensionStore.
 */
class AppExtensionOAuthTokenStore(private val tokenStore: AppExtensionStore, private val userId: String) {
    /**
     * url is ignored; tokens are stored per userId only. Deletion runs asynchronously, so it may
     * not be done when this returns.
     */
    fun deleteToken(url: String?) {
       MainScope().launch {
           tokenStore.deleteUserToken(userId)
       }
    }

    fun getToken(url: String): OAuth2Token? {
        // Only the second element of the loaded pair is parsed as the token.
        return tokenStore.loadUserData(userId)?.let{ OAuth2Token.fromJson(it.second) }
    }

    fun storeToken(tokens: OAuth2Token?, url: String) {
        MainScope().launch {
            // Asynchronous like deleteToken, so an immediate getToken may still see the old token.
            tokenStore.saveUserToken(userId, tokens ?: return@launch)
        }
    }

}
