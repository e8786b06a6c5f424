/*
 * Backs a screen that checks the user's current passcode before turning off passcode or biometric
 * protection for local authentication. The view writes the typed passcode into passcode and then
 * calls one of the two disable methods. Each method verifies it through authManager, moves
 * viewState and passcodeDisabled to success or error, and refreshes warningReset and resetRequired
 * from the encryption manager's passcode state. toastMessage derives its text from viewState
 * through ViewStateMessageMapper.
 */
package com.sap.sac.apppassword

import android.app.Application
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.sap.cloud.mobile.foundation.common.EncryptionError
import com.sap.cloud.mobile.foundation.common.EncryptionState
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.utils.ViewState
import app.passcode.BiometricPasscodeManager
import app.passcode.PasscodeVerifier
import logging.LoggerProvider

class DisablePasswordViewModel(
    application: Application,
    localAuthenticationManager: PasscodeVerifier
) : AndroidViewModel(application) {

    val viewState = MutableLiveData<ViewState>(ViewState.IDLE)

    val passcodeDisabled = MutableLiveData(false)

    /**
     * Starts from the passcode state read once at construction; the disable methods re-read the
     * state and overwrite this and resetRequired after each attempt.
     */
    val warningReset = MutableLiveData(localAuthenticationManager.encryptionManager.getPasscodeState() == PasscodeState.WARNING_RESET)

    val disableInProgress = MutableLiveData(false)

    val resetRequired = MutableLiveData(localAuthenticationManager.encryptionManager.getPasscodeState() == PasscodeState.RESET)

    /**
     * Recomputed by the mapper each time viewState changes, but only while something observes
     * toastMessage.
     */
    val toastMessage = viewState.map(ViewStateMessageMapper(application, 0))

    val authManager: PasscodeVerifier = localAuthenticationManager

    /**
     * Holds the typed passcode; it starts empty, and both disable methods read whatever it
     * contains at the time of the call.
     */
    var passcode: CharSequence = StringBuilder()

    companion object {
        // Does nothing for a null view; otherwise it closes the soft keyboard using the root
        // view's window token, so any view in the window can be passed.
        fun hideKeyboard(view: View?) {
            if (view != null) {
                (SACApplication.getApp().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(view.rootView.windowToken, 0)
            }
        }
    }

    fun disablePasscode(view: View?) {
        val passcodeValid: Boolean = authManager.verifyPasscode(PasscodeState.PASSCODE_ONLY, this.passcode)
        val encryptionManager = authManager.encryptionManager

        if (passcodeValid) {
            // Local authentication is migrated only when the alias is in one of the two passcode
            // states; in any other state the try block does nothing and the call still counts as a
            // success.
            try {
                // Local authentication is only changed when it is passcode protected.
                if (EncryptionUtil.getState("SACLocalAuthAlias") == EncryptionState.PASSCODE_ONLY
                    || EncryptionUtil.getState("SACLocalAuthAlias") == EncryptionState.PASSCODE_BIOMETRIC
                ) {
                    // Copies the passcode character by character into a CharArray, the form
                    // migrateLocalAuth takes.
                    EncryptionUtil.migrateLocalAuth(CharArray(passcode.length) { passcode[it] })
                }
            } catch (e: EncryptionError) {
                LoggerProvider.sLogger.logError(
                    BiometricPasscodeManager::class.java,
                    "Error occurred during disabling passcode",
                    e,
                )
                // On an encryption failure the reset flags are refreshed and the method returns
                // early, so viewState and passcodeDisabled keep their previous values and the
                // keyboard stays open.
                val state = encryptionManager.getPasscodeState()
                warningReset.setValue(state == PasscodeState.WARNING_RESET)
                resetRequired.setValue(state == PasscodeState.RESET)
                return
            } catch (e: IllegalStateException) {
                LoggerProvider.sLogger.logError(
                    BiometricPasscodeManager::class.java,
                    "Error occurred while checking the state from local authentication",
                    e,
                )
                // Same early exit as the encryption failure: flags are refreshed, the success
                // state is not set, and the keyboard stays open.
                val state = encryptionManager.getPasscodeState()
                warningReset.setValue(state == PasscodeState.WARNING_RESET)
                resetRequired.setValue(state == PasscodeState.RESET)
                return
            }

            viewState.setValue(ViewState.IDLE)
            passcodeDisabled.setValue(true)
        } else {
            // A wrong passcode leaves passcodeDisabled untouched and only moves viewState to
            // ERROR.
            viewState.setValue(ViewState.ERROR)
            hideKeyboard(view)
        }
        // Reached after both success and a wrong passcode, so the reset flags always reflect the
        // state read after verification.
        val state = encryptionManager.getPasscodeState()
        warningReset.setValue(state == PasscodeState.WARNING_RESET)
        resetRequired.setValue(state == PasscodeState.RESET)
    }

    /**
     * Verifies the entered passcode and, when it matches, turns biometrics off while the passcode
     * stays set.
     */
    fun disablePasscodeWithoutBiometrics(view: View?) {
        val passcodeValid: Boolean = authManager.verifyPasscode(PasscodeState.PASSCODE_ONLY, this.passcode)
        val encryptionManager = authManager.encryptionManager

        // The key is saved again under the passcode alone, which removes the biometric entry.
        if (passcodeValid && BiometricPasscodeManager.updatePasscodeKey(passcode)) {
            // Reached only when verification passed and updatePasscodeKey returned true; because
            // && short-circuits, no key update is tried for a wrong passcode, and a failed update
            // takes the same error branch as a wrong passcode.
            viewState.setValue(ViewState.IDLE)
            passcodeDisabled.setValue(true)
        } else {
            viewState.setValue(ViewState.ERROR)
            hideKeyboard(view)
        }
        // Re-read on both outcomes, so the reset flags match the state after this attempt.
        val state = encryptionManager.getPasscodeState()
        warningReset.setValue(state == PasscodeState.WARNING_RESET)
        resetRequired.setValue(state == PasscodeState.RESET)
    }
}
