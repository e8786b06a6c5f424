package com.sap.sac.apppassword

import android.app.Application
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.google.mlkit.common.sdkinternal.b_2
import com.sap.cloud.mobile.foundation.common.EncryptionError
import com.sap.cloud.mobile.foundation.common.EncryptionState
import com.sap.cloud.mobile.foundation.common.c_2
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.utils.ViewState
import app.passcode.BiometricPasscodeManager
import app.passcode.PasscodeVerifier
import logging.LoggerProvider

/**
 * Turns off the app passcode after the current passcode has been verified.
 */
class DisablePasswordViewModel(
    application: Application,
    localAuthenticationManager: PasscodeVerifier
) : AndroidViewModel(application) {

    val viewState = MutableLiveData<ViewState>(ViewState.IDLE)

    val passcodeDisabled = MutableLiveData(false)

    val warningReset = MutableLiveData(localAuthenticationManager.encryptionManager.getPasscodeState() == PasscodeState.WARNING_RESET)

    val disableInProgress = MutableLiveData(false)

    val resetRequired = MutableLiveData(localAuthenticationManager.encryptionManager.getPasscodeState() == PasscodeState.RESET)

    /**
     * toastMessage follows viewState through the mapper built with mode 0.
     */
    val toastMessage = Transformations.a(viewState, ViewStateMessageMapper(application, 0))

    val authManager: PasscodeVerifier = localAuthenticationManager

    var passcode: CharSequence = StringBuilder()

    companion object {
        fun hideKeyboard(view: View?) {
            if (view != null) {
                (SACApplication.getApp().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(view.rootView.windowToken, 0)
            }
        }
    }

    /**
     * Verifies the entered passcode and, when it matches, removes it from local authentication.
     */
    fun disablePasscode(view: View?) {
        val passcodeValid: Boolean = authManager.verifyPasscode(PasscodeState.PASSCODE_ONLY, this.passcode)
        val encryptionManager = authManager.encryptionManager

        if (passcodeValid) {
            try {
                // Local authentication is only changed when it is passcode protected.
                if (c_2.i("SACLocalAuthAlias") == EncryptionState.PASSCODE_ONLY
                    || c_2.i("SACLocalAuthAlias") == EncryptionState.PASSCODE_BIOMETRIC
                ) {
                    c_2.d(b_2.D(passcode))
                }
            } catch (e: EncryptionError) {
                LoggerProvider.sLogger.logError(
                    BiometricPasscodeManager::class.java,
                    "Error occurred during disabling passcode",
                    e,
                )
                // On failure passcodeDisabled stays false and viewState is left unchanged; only
                // the reset flags are refreshed before returning.
                val state = encryptionManager.getPasscodeState()
                warningReset.l(state == PasscodeState.WARNING_RESET)
                resetRequired.l(state == PasscodeState.RESET)
                return
            } catch (e: IllegalStateException) {
                LoggerProvider.sLogger.logError(
                    BiometricPasscodeManager::class.java,
                    "Error occurred while checking the state from local authentication",
                    e,
                )
                val state = encryptionManager.getPasscodeState()
                warningReset.l(state == PasscodeState.WARNING_RESET)
                resetRequired.l(state == PasscodeState.RESET)
                return
            }

            viewState.l(ViewState.IDLE)
            passcodeDisabled.l(true)
        } else {
            // A wrong passcode shows the error and hides the keyboard; the reset flags below are
            // still refreshed, since failed attempts may move the state towards a reset.
            viewState.l(ViewState.ERROR)
            hideKeyboard(view)
        }
        val state = encryptionManager.getPasscodeState()
        warningReset.l(state == PasscodeState.WARNING_RESET)
        resetRequired.l(state == PasscodeState.RESET)
    }
}
