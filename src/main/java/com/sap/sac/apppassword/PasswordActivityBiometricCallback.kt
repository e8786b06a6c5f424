/*
 * Handles BiometricPrompt results for PasswordActivity, along the same lines as
 * FragmentBiometricCallback. On lockout it casts the view model to AppPasswordViewModel and posts
 * the localized message there. Other errors and failed attempts are only logged. A successful
 * prompt always passes AUTHENTICATE_BIOMETRICS with the cipher and password to BiometricsHelper.
 */
package com.sap.sac.apppassword

import androidx.biometric.BiometricPrompt
import com.sap.epm.fpa.R
import javax.crypto.Cipher
import logging.LoggerProvider

class PasswordActivityBiometricCallback(
    private val activity: PasswordActivity,
    private val viewModel: androidx.lifecycle.AndroidViewModel,
    private val authenticator: BiometricsHelper,
    private val password: CharSequence
) : BiometricPrompt.AuthenticationCallback() {

    /**
     * Fixed at ENABLE_BIOMETRICS in init. onAuthenticationSucceeded passes AUTHENTICATE_BIOMETRICS
     * instead of this value.
     */
    private var mActions: BiometricActions

    init {
        mActions = BiometricActions.ENABLE_BIOMETRICS // always the case
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // In the lockout branch the view model is cast without a check, so a view model that is
        // not an AppPasswordViewModel throws ClassCastException there.
        if (listOf(BiometricPrompt.ERROR_LOCKOUT, BiometricPrompt.ERROR_LOCKOUT_PERMANENT).contains(
                errorCode
            )
        ) {
            val errorMessage =
                activity.getString(R.string.biometrics_fallback_with_password_error_the_user_has_been_locked_out)
            LoggerProvider.sLogger.log(
                "Authentication Error. Multiple wrong attempts with biometrics",
                this::class.java
            )
            (viewModel as AppPasswordViewModel).errorMessage.postValue(Pair(true, errorMessage))
        } else if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
            LoggerProvider.sLogger.log(
                "No biometrics enrolled!. Do not show biometric prompt",
                this::class.java
            )
        } else if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            LoggerProvider.sLogger.log("Clicked on Use Password Button.", this::class.java)
        } else {
            LoggerProvider.sLogger.log("Authentication Error for biometrics login", this::class.java)
        }
    }

    override fun onAuthenticationFailed() {
        LoggerProvider.sLogger.log("Authentication Failed.", this::class.java)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // Without a crypto object or cipher, the method returns and BiometricsHelper is not
        // called.
        val cipher: Cipher = result.cryptoObject?.cipher ?: return
        authenticator.handleAuthenticatedCipher(BiometricActions.AUTHENTICATE_BIOMETRICS, cipher, viewModel, password)
    }
}
