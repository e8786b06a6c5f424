/*
 * All work happens in onCreate. It reads the redirect URI from the intent, picks a target by
 * whether the logout query parameter is present, and finishes at once.
 */
package com.sap.cloud.mobile.foundation.authentication

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sap.cloud.mobile.foundation.user.UserLogoutActivity

/**
 * Receives the redirect back into the app and hands it on: a logout redirect to the logout
 * activity, any other redirect to the authorization activity, which reports it to the caller.
 */
class OAuth2RedirectActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val redirectUri = intent.data
        // Only the presence of the parameter counts. A null URI, or one without the parameter,
        // goes to the authorization branch, which then forwards a null data URI.
        if (redirectUri?.getQueryParameter(UserLogoutActivity.QUERY_PARAM_LOGOUT) != null) {
            UserLogoutActivity.finishUserLogoutProcess(this, redirectUri)
        } else {
            val authorizationIntent = Intent(this, OAuth2AuthorizationActivity::class.java).apply {
                data = redirectUri
                // The running authorization activity receives the redirect through onNewIntent.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            startActivity(authorizationIntent)
        }
        // Both branches finish, so this activity never stays on the back stack.
        finish()
    }
}
