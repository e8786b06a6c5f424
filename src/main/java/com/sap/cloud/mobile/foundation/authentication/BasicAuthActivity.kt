/*
 * Shows a basic-authentication dialog and reports its outcome through a binder callback carried in
 * the launching intent. The sign-in button, the cancel button and the cancel action each get a
 * listener built with this activity. The companion's sendCredentials delivers to the callback and
 * finishes the activity.
 */
package com.sap.cloud.mobile.foundation.authentication

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.RemoteException
import com.sap.epm.fpa.R
import org.slf4j.LoggerFactory

/**
 * Asks the user for basic authentication credentials and passes them to the
 * [IBasicAuthCallback] binder given as "callback" in the "bundle" extra.
 */
class BasicAuthActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is inflated without a parent because the dialog supplies one; the same view
        // instance is handed to the sign-in listener.
        val view = layoutInflater.inflate(R.layout.webview_http_auth_dialog, null)
        AlertDialog.Builder(this)
            .setView(view)
            .setTitle(R.string.auth_dialog_title)
            .setPositiveButton(R.string.auth_sign_in_button_text, BasicAuthLoginListener(this, view))
            .setNegativeButton(R.string.auth_cancel_button_text, CancelClickListener())
            .setOnCancelListener(BasicAuthCancelListener(this))
            .create()
            .show()
    }

    companion object {
        private val log = LoggerFactory.getLogger(BasicAuthActivity::class.java)

        /**
         * Reports the credentials, null when the dialog was cancelled, and closes the activity.
         */
        @JvmStatic
        fun sendCredentials(activity: BasicAuthActivity, username: String?, password: String?) {
            // Any missing step (no extras, no "bundle" or no "callback" binder) leaves callback
            // null; nothing is reported, but the activity still finishes.
            val binder = activity.intent.extras?.getBundle("bundle")?.getBinder("callback")
            // When the callback object lives in the same process, queryLocalInterface returns it
            // directly; otherwise the raw binder is wrapped in a proxy.
            val callback = binder?.let {
                it.queryLocalInterface("com.sap.cloud.mobile.foundation.authentication.IBasicAuthCallback") as? IBasicAuthCallback
                    ?: IBasicAuthCallback.Stub.Proxy().apply { remote = it }
            }
            try {
                callback?.onCredentials(username, password)
            } catch (e: RemoteException) {
                log.error("Failed to send the credentials", e)
            }
            activity.finish()
        }
    }
}
