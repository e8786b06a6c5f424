/*
 * Runs a strong-biometric prompt and then uses the cipher it unlocks, either to add biometric
 * unlock to the local passcode store or to check the passcode. checkBiometrics builds the prompt
 * around a FragmentBiometricCallback that is given this helper, the requested action, the view
 * model and the password. handleAuthenticatedCipher does the work for each action once a cipher is
 * available. When the prompt cannot be started, the biometrics flag is switched off on whichever
 * of the two supported view model types was passed in. The two managers come from the application
 * component when the helper is built.
 */
package com.sap.sac.apppassword

import android.text.TextUtils
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import com.sap.cloud.mobile.foundation.common.EncryptionError
import com.sap.cloud.mobile.foundation.common.EncryptionState
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import com.sap.epm.fpa.R
import com.sap.sac.lifecyclemanager.SACApplication
import java.util.concurrent.Executor
import javax.crypto.Cipher
import app.di.SacComponent
import logging.LoggerProvider
import app.passcode.BiometricPasscodeManager
import app.passcode.PasscodeVerifier
import androidx.core.content.ContextCompat

class BiometricsHelper {

    lateinit var encryptionManager: BiometricPasscodeManager
    lateinit var localAuthenticationManager: PasscodeVerifier
    lateinit var executor : Executor
    lateinit var biometricPrompt: BiometricPrompt

    init {
        // The cast throws ClassCastException if the application component is of any other type, so
        // construction fails before either manager is set.
        val component = SACApplication.AppAccessors.getInstance().getComponent() as SacComponent
        encryptionManager = component.dataRepositoryInstance.get()
        localAuthenticationManager = component.sessionStateInstance.get()
    }

    fun checkBiometrics(
        fragment: Fragment,
        biometricActions: BiometricActions,
        viewModel: androidx.lifecycle.AndroidViewModel,
        pwd: CharSequence
    ) {
        // BiometricPrompt delivers its callbacks on this executor, so the main-thread executor
        // lets the callback set LiveData values directly.
        executor = ContextCompat.getMainExecutor(SACApplication.appContext)
        val fragmentBiometricCallback = FragmentBiometricCallback(
            fragment,
            viewModel,
            authenticator = this,
            biometricActions,
            pwd
        )
        biometricPrompt = BiometricPrompt(
            fragment,
            executor,
            fragmentBiometricCallback
        )
        val promptInfo: BiometricPrompt.PromptInfo = buildPromptInfo()
        try {
            // A false result or an exception both leave biometrics switched off. Only the false
            // result also publishes the generic error text.
            val isBiometricAuthenticated = BiometricPasscodeManager.authenticateBiometric(biometricPrompt, promptInfo)
            if (!isBiometricAuthenticated) {
                val errorMessage = fragment.getString(R.string.no_error_description)
                // Only these two view model types are updated. Any other view model gets no flag
                // change and no error.
                if (viewModel is AppPasswordViewModel) {
                    viewModel.biometricsEnabled.value = false
                    viewModel.errorMessage.value = Pair(true, errorMessage)
                } else if (viewModel is PasswordSettingViewModel) {
                    viewModel.isBiometricsEnabled.value = false
                    viewModel.validationResult.value = Pair(true, errorMessage)
                }
            }
        } catch (ex: Exception) {
            // The exception path only switches off the flag and logs. It does not set an error
            // message.
            if (viewModel is AppPasswordViewModel) viewModel.biometricsEnabled.value = false
            else if (viewModel is PasswordSettingViewModel) viewModel.isBiometricsEnabled.value = false
            LoggerProvider.sLogger.error(
                BiometricsHelper::class.java,
                "Exception occurred during biometric prompt login",
                null
            )
        }
    }


    /**
     * Whether the device has a strong biometric enrolled that can unlock a crypto object.
     */
    fun canAuthenticate(): Boolean {
        return BiometricManager.from(SACApplication.appContext)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
    }

    fun buildPromptInfo(): BiometricPrompt.PromptInfo {
        val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
        val title = "Use the fingerprint sensor to login"
        val negativeLabel = "Use Password"

        if (TextUtils.isEmpty(title)) {
            throw IllegalArgumentException("Title must be set and non-empty.")
        } else if (TextUtils.isEmpty(negativeLabel)) {
            throw IllegalArgumentException("Negative text must be set and non-empty.")
        }

        promptInfoBuilder.setTitle(title)
        // BiometricPrompt.PromptInfo requires a negative button when device-credential fallback is
        // not allowed, and build() throws otherwise.
        promptInfoBuilder.setNegativeButtonText(negativeLabel)
        return promptInfoBuilder.build()
    }

    // Applies the requested action with the cipher unlocked by the biometric prompt.
    fun handleAuthenticatedCipher(
        action: BiometricActions,
        cryptoObject: Cipher,
        viewModel: androidx.lifecycle.AndroidViewModel?,
        currentPassword: CharSequence
    ) {
        when(action) {
            BiometricActions.ENABLE_BIOMETRICS -> {
                try {
                    // The password is copied into a new CharArray and combined with the cipher
                    // only while the store is passcode-only. In any other state, the cipher is
                    // simply kept.
                    if (EncryptionUtil.getState("SACLocalAuthAlias") == EncryptionState.PASSCODE_ONLY) {
                        EncryptionUtil.authenticate(
                            "SACLocalAuthAlias",
                            CharArray(currentPassword.length) { currentPassword[it] },
                            cryptoObject
                        )
                    }
                    // This is not reached if EncryptionUtil.authenticate throws EncryptionError,
                    // so a failed enable leaves the previous cipher in place.
                    encryptionManager.cipher = cryptoObject
                } catch (e: EncryptionError) {
                    LoggerProvider.sLogger.error(
                        BiometricPasscodeManager::class.java,
                        e.toString(),
                        null
                    )
                }
            }
            // The cast throws if viewModel is null or is not an AppPasswordViewModel, so this
            // action requires the password-entry view model.
            BiometricActions.AUTHENTICATE_BIOMETRICS -> {
                (viewModel as AppPasswordViewModel).performAction(
                    localAuthenticationManager.checkPasscode(cryptoObject)
                )
            }

        }
    }
}
