/*
 * Backs the first-launch screen where the user sets an app password or skips it. onSetPassword
 * checks strength and match, updating error and view-state LiveData, then stores the passcode and
 * verifies it on the calling thread. Clearing stores and connections and usage tracking run on IO
 * coroutines that report back through postValue. onSkip records that there is no passcode and does
 * the same clearing. usageTrackingManager must be assigned before either method's tracking
 * coroutine runs.
 */
package com.sap.sac.apppassword

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.connectionmanager.NetworkStatus
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import com.sap.sac.utils.ViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.passcode.PasscodeVerifier
import storage.KeyValueStore
import logging.LoggerProvider

class SetPasswordViewModel(
    application: Application,
    private val localAuthenticationManager: PasscodeVerifier,
    private val connectionManager: ConnectionManager,
    private val scpKeyValueConnectionDBStore: KeyValueStore,
    private val scpKeyValueSearchDBStore: KeyValueStore,
    private val scpKeyValueListingDBStore: KeyValueStore
) : PasswordViewModel(application) {

    /**
     * Read once when the view model is built; later changes to the session settings do not update
     * it.
     */
    val isPasswordDisabled = !AppPasswordUtils.isPasswordEnabled()
    /**
     * These input flags decide ACTIVE against IDLE when a field has no error; they are set outside
     * this class.
     */
    var hasPasswordInput = false
    var hasConfirmInput = false

    val passwordError =
        MutableLiveData(false)
    val passwordSetResult = MutableLiveData(false)
    val confirmViewState =
        MutableLiveData(ViewState.IDLE)
    val passwordViewState =
        MutableLiveData(ViewState.IDLE)
    val setPasswordEnabled = MutableLiveData(true)
    val confirmError =
        MutableLiveData(false)
    val passwordSkipped =
        MutableLiveData(false)

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    lateinit var usageTrackingManager: UsageTrackingManager

    /**
     * Uses .value assignments, so it must be called on the main thread. State: ERROR on mismatch,
     * ACTIVE when matched and hasPasswordInput is set, otherwise IDLE.
     */
    fun checkPasswordMatch(): Boolean {
        val isPasswordMatched = AppPasswordUtils.constantTimeEquals(password, confirmPassword)
        passwordError.value = !isPasswordMatched
        passwordViewState.value = when {
            passwordError.value == true -> ViewState.ERROR
            hasPasswordInput -> ViewState.ACTIVE
            else -> ViewState.IDLE
        }
        return isPasswordMatched
    }

    fun onSetPassword() {
        val isPasswordStrong = isPasswordStrong()
        // A weak password is shown as an error on the confirm field, not on the password field.
        confirmError.value = !isPasswordStrong
        confirmViewState.value = when {
            confirmError.value == true -> ViewState.ERROR
            hasConfirmInput -> ViewState.ACTIVE
            else -> ViewState.IDLE
        }
        // The match check runs even when strength fails, so both fields show their error states
        // after one tap.
        val isPasswordMatched = checkPasswordMatch()
        if (isPasswordStrong && isPasswordMatched) {
            AppPasswordUtils.storePasscode(password)
            // Storing and verifying run on the calling thread before the coroutine starts; if
            // storePasscode logged a failure, the check below is expected to report invalid.
            val isPasscodeValid = localAuthenticationManager.verifyPasscode(
                localAuthenticationManager.encryptionManager.getPasscodeState(),
                password
            )
            coroutineScope.launch {
                if (isPasscodeValid) {
                    // Stores and the active connection are cleared only after a valid passcode,
                    // but the result is posted either way.
                    scpKeyValueConnectionDBStore.clear()
                    LoggerProvider.sLogger.log("Setting the password on Initial Launch", javaClass)
                    if (connectionManager.status == NetworkStatus.Connected)
                        connectionManager.clearActiveConnection()
                    scpKeyValueListingDBStore.clear()
                    scpKeyValueSearchDBStore.clear()
                }
                passwordSetResult.postValue(isPasscodeValid)
                // Tracking runs in a new scope separate from coroutineScope, so it starts without
                // waiting for the clearing to finish.
                CoroutineScope(Dispatchers.IO).launch {
                    usageTrackingManager.trackAction(
                        "Set App Password", "Login Screen"
                    )
                }
            }
        } else {
            // A failed attempt disables the set button; no code in this class enables it again.
            setPasswordEnabled.value = false
        }
    }

    fun onSkip() {
        // Records the skip as NO_PASSCODE with an empty passcode; the boolean result is ignored.
        localAuthenticationManager.verifyPasscode(PasscodeState.NO_PASSCODE, "")
        coroutineScope.launch {
            scpKeyValueConnectionDBStore.clear()
            if (connectionManager.status == NetworkStatus.Connected)
                connectionManager.clearActiveConnection()
            // passwordSkipped is posted before the listing and search stores are cleared, so
            // observers may react while those clears are still running.
            passwordSkipped.postValue(true)
            scpKeyValueListingDBStore.clear()
            scpKeyValueSearchDBStore.clear()
        }
        // Started on its own, next to the clearing coroutine; an unassigned usageTrackingManager
        // makes it throw UninitializedPropertyAccessException.
        CoroutineScope(Dispatchers.IO).launch {
            usageTrackingManager.trackAction(
                "Skip App Password", "Login Screen"
            )
        }
    }
}
