/*
 * Handles BiometricPrompt results for a fragment. On a temporary or permanent lockout it posts a
 * localized error to whichever of two known view model types it holds. Other errors and failed
 * attempts are only logged. On success it hands the prompt's cipher, together with the given
 * action and password, to BiometricsHelper.handleAuthenticatedCipher.
 */
package com.sap.sac.apppassword

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import com.sap.epm.fpa.R
import javax.crypto.Cipher
import logging.LoggerProvider

class FragmentBiometricCallback(
    private val fragment: Fragment,
    private val viewModel: androidx.lifecycle.AndroidViewModel,
    private val authenticator: BiometricsHelper,
    val actions: BiometricActions,
    private val password: CharSequence
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Temporary and permanent lockout are treated the same way.
        if (listOf(BiometricPrompt.ERROR_LOCKOUT,BiometricPrompt.ERROR_LOCKOUT_PERMANENT).contains(errorCode)) {
            val errorMessage = fragment.getString(R.string.biometrics_fallback_with_password_error_the_user_has_been_locked_out)
            LoggerProvider.sLogger.log("Authentication Error. Multiple wrong attempts with biometrics", this::class.java)
            // A view model of any other type gets only the log line and no message.
            when(viewModel){
                is AppPasswordViewModel -> {
                    // postValue hands the pair of true and the message to the main thread, so this
                    // works from whichever thread the prompt calls back on.
                    viewModel.errorMessage.postValue(Pair(true,errorMessage))
                }
                is PasswordSettingViewModel -> {
                    viewModel.validationResult.postValue(Pair(true,errorMessage))
                }
            }
        } else if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
            LoggerProvider.sLogger.log("No biometrics enrolled!. Do not show biometric prompt", this::class.java)
        } else if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            LoggerProvider.sLogger.log("Clicked on Use Password Button.", this::class.java)
        } else {
            LoggerProvider.sLogger.log("Authentication Error for biometrics login", this::class.java)
        }
    }

    override fun onAuthenticationFailed() {
        LoggerProvider.sLogger.log("Authentication failed with biometrics", this::class.java)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // Without a crypto object or cipher, the method returns and nothing is handed on.
        val cipher: Cipher = result.cryptoObject?.cipher ?: return
        authenticator.handleAuthenticatedCipher(actions, cipher, viewModel, password)
    }
}
