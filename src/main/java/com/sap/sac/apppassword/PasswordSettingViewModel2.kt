/*
 * Backs a change-passcode screen in two steps: validateOldPasscode checks the current passcode
 * held in passcode, and changePasscode checks the new password and its confirmation from the base
 * class and then re-encrypts local authentication. Each input field has a view state, an error
 * flag and a focus flag. A field's view state is ERROR when its input is invalid, ACTIVE when it
 * is valid and focused, and IDLE otherwise. Two MediatorLiveData objects turn the boolean flags
 * into the message strings the screen shows.
 */
package com.sap.sac.apppassword

import android.app.Application
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.sap.cloud.mobile.foundation.common.EncryptionError
import com.sap.cloud.mobile.foundation.common.EncryptionState
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import com.sap.epm.fpa.R
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.utils.ViewState
import app.passcode.BiometricPasscodeManager
import app.passcode.PasscodeVerifier
import logging.LoggerProvider

class PasswordSettingViewModel2(
    application: Application,
    localAuthenticationManager: PasscodeVerifier,
) : PasswordViewModel(application) {

    val passcodeViewState = MutableLiveData<ViewState>(ViewState.IDLE)

    val passcodeInvalid = MutableLiveData(false)

    val passcodeValid = MutableLiveData(false)

    /**
     * Read only when a validation method runs; changing focus alone does not recompute the view
     * state.
     */
    var passcodeFocused = false
    val newPasscodeViewState = MutableLiveData<ViewState>(ViewState.IDLE)

    var newPasscodeFocused = false
    val confirmViewState = MutableLiveData<ViewState>(ViewState.IDLE)

    var confirmFocused = false
    val newPasscodeError = MutableLiveData(false)

    val confirmError = MutableLiveData(false)

    val passcodeChanged = MutableLiveData(false)

    val newPasscodeEnabled = MutableLiveData(false)

    val changeError = MutableLiveData(false)

    /**
     * Computed once at construction; validateOldPasscode overwrites it after each check.
     */
    val showResetWarning = MutableLiveData(
        localAuthenticationManager.encryptionManager.getPasscodeState() == PasscodeState.WARNING_RESET
    )

    /**
     * Starts false whatever the current state is; only validateOldPasscode sets it.
     */
    val showReset = MutableLiveData(false)

    val resetRequired = MutableLiveData(
        localAuthenticationManager.encryptionManager.getPasscodeState() == PasscodeState.RESET
    )

    /**
     * Each source writes this shared text directly, so whichever flag changed last decides the
     * message shown.
     */
    val errorText = MediatorLiveData<String>()

    val passcodeEmptyMessage: String = application.getString(R.string.passcode_is_empty_message)

    val passcodeMismatchMessage: String = application.getString(R.string.passcode_mismatch)

    val passcodeInvalidMessage: String = application.getString(R.string.passcode_invalid)

    val passcodeChangedMessage: String = application.getString(R.string.passcode_changed_successfully)

    val statusText = MediatorLiveData<String>()

    val authManager: PasscodeVerifier = localAuthenticationManager

    /**
     * The current passcode; changePasscode uses it as the old encryption secret and also rejects a
     * new password equal to it.
     */
    var passcode: CharSequence = StringBuilder()

    /**
     * Returns true only when password and confirmPassword match exactly; for example "abc1"
     * against "abc2" gives false, so the view state becomes ERROR and confirmError true, which
     * sets statusText to the mismatch message.
     */
    fun checkConfirmation(): Boolean {
        val confirmValid = AppPasswordUtils.constantTimeEquals(password, confirmPassword)
        confirmViewState.setValue(if (!confirmValid) ViewState.ERROR else if (confirmFocused) ViewState.ACTIVE else ViewState.IDLE)
        confirmError.setValue(!confirmValid)
        return confirmValid
    }

    fun changePasscode() {
        // A new password is valid only if it passes the strength check and differs from the
        // current passcode; a strong password equal to the current one is still marked as an
        // error.
        var newPasscodeValid = isPasswordStrong()
        newPasscodeValid = newPasscodeValid && !AppPasswordUtils.constantTimeEquals(this.passcode, password)
        newPasscodeViewState.setValue(if (!newPasscodeValid) ViewState.ERROR else if (newPasscodeFocused) ViewState.ACTIVE else ViewState.IDLE)
        newPasscodeError.setValue(!newPasscodeValid)
        // Runs even when the new password is invalid, so both fields show their errors after one
        // call.
        val confirmValid: Boolean = checkConfirmation()

        // If either check fails, nothing is re-encrypted and passcodeChanged and changeError keep
        // their previous values.
        if (newPasscodeValid && confirmValid) {
            var success = false
            val oldPw = this.passcode
            val newPw = password
            SACApplication.getLocalAuthManager()
            try {
                // The passcode is only re-encrypted when local authentication is passcode protected.
                if (EncryptionUtil.getState("SACLocalAuthAlias") == EncryptionState.PASSCODE_ONLY ||
                    EncryptionUtil.getState("SACLocalAuthAlias") == EncryptionState.PASSCODE_BIOMETRIC
                ) {
                    // Both passcodes are copied into CharArrays and passed to create as old and
                    // new secrets for the alias.
                    EncryptionUtil.create("SACLocalAuthAlias", CharArray(oldPw.length) { oldPw[it] }, CharArray(newPw.length) { newPw[it] })
                }
                // Also reached when the alias is in neither passcode state, in which case the
                // change is reported as successful without re-encrypting.
                success = true
            } catch (e: EncryptionError) {
                LoggerProvider.sLogger.logError(
                    BiometricPasscodeManager::class.java,
                    "Error occurred while changing passcode",
                    e,
                )
            } catch (e: IllegalStateException) {
                LoggerProvider.sLogger.logError(
                    BiometricPasscodeManager::class.java,
                    "Error occurred while checking the state from local authentication",
                    e,
                )
            }
            // On success the confirmation field goes IDLE and the new-password field ACTIVE. On
            // failure both fields go to ERROR. changeError is written after confirmError, so an
            // observed statusText ends with the invalid message.
            passcodeChanged.setValue(success)
            confirmViewState.setValue(if (!success) ViewState.ERROR else ViewState.IDLE)
            newPasscodeViewState.setValue(if (!success) ViewState.ERROR else ViewState.ACTIVE)
            confirmError.setValue(!success)
            changeError.setValue(!success)
        }
    }

    /**
     * Verifies the entered current passcode and hides the keyboard when it is not valid.
     */
    fun validateOldPasscode(view: View?) {
        // The local boolean below shadows the field name, so the LiveData is kept under a separate
        // name.
        val passcodeValidLiveData = this.passcodeValid
        val passcodeValid: Boolean = authManager.verifyPasscode(PasscodeState.PASSCODE_ONLY, this.passcode)
        passcodeViewState.setValue(if (!passcodeValid) ViewState.ERROR else if (passcodeFocused) ViewState.ACTIVE else ViewState.IDLE)
        passcodeInvalid.setValue(!passcodeValid)
        passcodeValidLiveData.setValue(passcodeValid)
        // The state is read after verification, so the reset flags reflect this attempt.
        val state: PasscodeState = authManager.encryptionManager.getPasscodeState()
        this.showResetWarning.setValue(state == PasscodeState.WARNING_RESET)
        this.showReset.setValue(state == PasscodeState.RESET)

        // The keyboard is closed only for a failed check and a non-null view; if the service is
        // not an InputMethodManager, the safe cast gives null and nothing happens.
        if (passcodeValidLiveData.value != true && view != null) {
            val inputMethodManager =
                SACApplication.getApp().getSystemService(Context.INPUT_METHOD_SERVICE)
                        as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(view.rootView.windowToken, 0)
        }
    }

    init {
        // A new-password error shows the invalid message, and clearing it blanks the status.
        statusText.addSource(newPasscodeError) {
            statusText.setValue(if (it) passcodeInvalidMessage else "")
        }
        statusText.addSource(confirmError) {
            statusText.setValue(if (it) passcodeMismatchMessage else "")
        }
        // Inverted compared with the other sources: true clears the text and false shows the
        // empty-passcode message.
        statusText.addSource(newPasscodeEnabled) {
            statusText.setValue(if (it) "" else passcodeEmptyMessage)
        }
        statusText.addSource(changeError) {
            statusText.setValue(if (it) passcodeInvalidMessage else "")
        }
        // A failed old-passcode check shows the invalid message.
        errorText.addSource(passcodeInvalid) {
            errorText.setValue(if (it) passcodeInvalidMessage else "")
        }
        // Inverted like newPasscodeEnabled: a valid passcode blanks the text and false shows the
        // empty-passcode message.
        errorText.addSource(passcodeValid) {
            errorText.setValue(if (it) "" else passcodeEmptyMessage)
        }
    }
}
