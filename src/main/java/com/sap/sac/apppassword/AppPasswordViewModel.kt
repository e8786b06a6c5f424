package com.sap.sac.apppassword

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.P_2
import androidx.lifecycle.z_2
import com.sap.epm.fpa.R
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.utils.ViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.y_2
import logging.LoggerProvider
import app.passcode.PasscodeVerifier
import storage.KeyValueStore

class AppPasswordViewModel(
    application: Application,
    val localAuthenticationManager: PasscodeVerifier,
    val connectionManager: ConnectionManager,
    val scpKeyValueConnectionDBStore: KeyValueStore,
    val scpKeyValueSearchDBStore: KeyValueStore,
    val scpKeyValueListingDBStore: KeyValueStore,
) : AndroidViewModel(application) {

    var isActiveState = false

    var passwordInput: CharSequence = StringBuffer("")

    val isBusy = z_2<Boolean>(false)

    /**
     * A flag that indicates if the past logon attempt failed and false on start.
     */
    val logonFailed = z_2<Boolean>(false)
    val logonSucceeded = z_2<Boolean>(false)
    val viewState = z_2<ViewState>(ViewState.IDLE)
    val inputEnabled = z_2<Boolean>(true)
    val resetRequired = z_2<Boolean>(false)

    /**
     * A coroutine scope to execute aynchronous code in.
     */
    val coroutineScope = CoroutineScope(y_2.a() + Dispatchers.IO)

    val biometricsEnabled =
        z_2<Boolean>(localAuthenticationManager.passcodeStorage.getPasscodeState() == PasscodeState.PASSCODE_WITH_BIOMETRICS)
    val errorMessage = z_2<Pair<Boolean, String>>(Pair(false, ""))
    val pendingFlag = z_2<Boolean>(false)
    /**
     * Derived from logonFailed: true maps to the incorrect password message, false to an empty
     * string.
     */
    val errorText = P_2.a(logonFailed, d@{ logonFailed ->
        return@d if (logonFailed) {
            application.getString(R.string.incorrect_password_error_message)
        } else {
            ""
        }
    })


    /**
     * Verifies the entered password; on success the stores are opened in the background,
     * otherwise the error state is shown.
     */
    fun onLogOn() {
        LoggerProvider.sLogger.info(
            "Verifying Password after the password is set",
            AppPasswordViewModel::class.java
        )
        val isVerified = localAuthenticationManager.verifyPasscode(PasscodeState.PASSCODE_ONLY, passwordInput)
        if (isVerified) {
            // Store opening runs on the IO scope, so the caller returns before the stores are open
            // and before logonSucceeded is set.
            coroutineScope.launch {
                // The connection store is opened before onLogonSucceeded so the connection manager
                // can read it; the listing and search stores open only after logonSucceeded is
                // already set.
                scpKeyValueConnectionDBStore.open()
                logonFailed.i(false)
                viewState.i(if (isActiveState) ViewState.ACTIVE else ViewState.IDLE)
                connectionManager.onLogonSucceeded()
                logonSucceeded.i(true)
                scpKeyValueListingDBStore.open()
                scpKeyValueSearchDBStore.open()
            }
        } else {
            // The failure path runs on the caller's thread, so these updates use l while the
            // success path inside the coroutine uses i.
            logonFailed.l(true)
            viewState.l(ViewState.ERROR)
            inputEnabled.l(false)
            // A reset is flagged only when the storage reports RESET after this failed attempt;
            // otherwise the user stays on the error state with input disabled.
            if (localAuthenticationManager.passcodeStorage.getPasscodeState() == PasscodeState.RESET) {
                resetRequired.l(true)
            }
        }
    }

    /**
     * The passcode is not checked here; the biometric prompt is expected to have succeeded before
     * this is called.
     */
    fun onLogonWithTouchId() {
        try {
            coroutineScope.launch {
                scpKeyValueConnectionDBStore.open()
                connectionManager.onLogonSucceeded()
                logonSucceeded.i(true)
                scpKeyValueListingDBStore.open()
                scpKeyValueSearchDBStore.open()
            }
        } catch (e: Exception) {
            LoggerProvider.sLogger.error("Error while logging in with touch id: ${e.message}", AppPasswordViewModel::class.java)
        }
    }
}
