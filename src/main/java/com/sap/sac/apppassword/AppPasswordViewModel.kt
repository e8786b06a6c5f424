package com.sap.sac.apppassword

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.sap.epm.fpa.R
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.utils.ViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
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

    val isBusy = MutableLiveData<Boolean>(false)

    /**
     * A flag that indicates if the past logon attempt failed and false on start.
     */
    val logonFailed = MutableLiveData<Boolean>(false)
    val logonSucceeded = MutableLiveData<Boolean>(false)
    val viewState = MutableLiveData<ViewState>(ViewState.IDLE)
    val inputEnabled = MutableLiveData<Boolean>(true)
    val resetRequired = MutableLiveData<Boolean>(false)

    /**
     * A coroutine scope to execute aynchronous code in.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val biometricsEnabled =
        MutableLiveData<Boolean>(localAuthenticationManager.encryptionManager.getPasscodeState() == PasscodeState.PASSCODE_WITH_BIOMETRICS)
    val errorMessage = MutableLiveData<Pair<Boolean, String>>(Pair(false, ""))
    val pendingFlag = MutableLiveData<Boolean>(false)
    /**
     * Derived from logonFailed: true maps to the incorrect password message, false to an empty
     * string.
     */
    val errorText = logonFailed.map(d@{ logonFailed ->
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
                logonFailed.postValue(false)
                viewState.postValue(if (isActiveState) ViewState.ACTIVE else ViewState.IDLE)
                connectionManager.onLogonSucceeded()
                logonSucceeded.postValue(true)
                scpKeyValueListingDBStore.open()
                scpKeyValueSearchDBStore.open()
            }
        } else {
            // The failure path runs on the caller's thread, so these updates use setValue while
            // the success path inside the coroutine uses postValue.
            logonFailed.setValue(true)
            viewState.setValue(ViewState.ERROR)
            inputEnabled.setValue(false)
            // A reset is flagged only when the storage reports RESET after this failed attempt;
            // otherwise the user stays on the error state with input disabled.
            if (localAuthenticationManager.encryptionManager.getPasscodeState() == PasscodeState.RESET) {
                resetRequired.setValue(true)
            }
        }
    }

    /**
     * Takes the result of the biometric unlock; a verified key raises pendingFlag, whose observer
     * starts the touch-ID logon.
     */
    fun performAction(isVerified: Boolean) {
        pendingFlag.setValue(isVerified)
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
                logonSucceeded.postValue(true)
                scpKeyValueListingDBStore.open()
                scpKeyValueSearchDBStore.open()
            }
        } catch (e: Exception) {
            LoggerProvider.sLogger.error("Error while logging in with touch id: ${e.message}", AppPasswordViewModel::class.java)
        }
    }
}
