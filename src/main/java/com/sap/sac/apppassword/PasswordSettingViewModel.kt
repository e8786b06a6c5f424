/*
 * Backs a form that sets an application password and mirrors the stored passcode and biometric
 * state into switches and labels for data binding. onSetAppLoginAuthentication checks strength and
 * match, updates both fields' error and focus states, and then either stores the password and
 * resets the form, or turns biometrics on when the typed password verifies against the existing
 * passcode. updateBiometricState re-reads the stored passcode state to refresh the enabled flags,
 * the switches and the biometrics row visibility. It dereferences biometricsHelper, so that
 * lateinit must be assigned before any call, and usageTrackingManager must be assigned before a
 * successful submit.
 */
package com.sap.sac.apppassword

import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.sap.epm.fpa.R
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import com.sap.sac.utils.ViewState
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LoggerProvider
import app.passcode.PasscodeVerifier

class PasswordSettingViewModel(application: Application, localAuthenticationManager: PasscodeVerifier) :
    PasswordViewModel(application) {

    // region Properties

    lateinit var biometricsHelper: BiometricsHelper
    lateinit var usageTrackingManager: UsageTrackingManager
    var isPasswordFocused: Boolean = false
    var isConfirmFocused: Boolean = false

    private val _passwordState = MutableLiveData(ViewState.IDLE)
    private val _confirmPasswordState = MutableLiveData(ViewState.IDLE)
    private val _passwordError = MutableLiveData(false)
    private val _confirmPasswordError = MutableLiveData(false)
    // The form state under the names the layout binds it by.
    val passwordState: MutableLiveData<ViewState> get() = _passwordState
    val confirmPasswordState: MutableLiveData<ViewState> get() = _confirmPasswordState
    val passwordError: MutableLiveData<Boolean> get() = _passwordError
    val confirmPasswordError: MutableLiveData<Boolean> get() = _confirmPasswordError

    val isBiometricCapable: Boolean = AppPasswordUtils.isPasswordEnabled()

    /**
     * Read once at construction: true only for PASSCODE_ONLY or WARNING_RESET, so
     * PASSCODE_WITH_BIOMETRICS gives false here. updateBiometricState later recomputes this flag
     * as any state other than INIT and NO_PASSCODE.
     */
    val isPasscodeEnabled = MutableLiveData(
        localAuthenticationManager.encryptionManager.getPasscodeState() == PasscodeState.PASSCODE_ONLY ||
                localAuthenticationManager.encryptionManager.getPasscodeState() == PasscodeState.WARNING_RESET
    )

    /**
     * A separate copy so the bound switch can be toggled without changing the enabled flag it
     * starts from.
     */
    val passcodeSwitchState = MutableLiveData<Boolean>(isPasscodeEnabled.value)

    val isBiometricsEnabled = MutableLiveData(
        localAuthenticationManager.encryptionManager.getPasscodeState() ==
                PasscodeState.PASSCODE_WITH_BIOMETRICS
    )

    val biometricsSwitchState = MutableLiveData<Boolean>(isBiometricsEnabled.value)

    val passwordText = MutableLiveData<CharSequence>("")

    val biometricsVisibility: MutableLiveData<Int> = MutableLiveData<Int>()

    val validationResult = MutableLiveData(Pair(false, ""))

    val isSubmitEnabled = MutableLiveData(false)
    val isSkipEnabled = MutableLiveData(false)
    val isFieldEnabled = MutableLiveData(false)
    val isLoading = MutableLiveData(false)
    val viewState = MutableLiveData(ViewState.IDLE)

    /**
     * Recomputed on each change of isPasscodeEnabled: true selects the biometric switch label,
     * false the password label.
     */
    val passcodeLabel: LiveData<String> = isPasscodeEnabled.map {
        val labelRes = if (it) R.string.biometric_switch_label else R.string.password_label
        application.applicationContext.getString(labelRes)
    }

    val titleText: String = application.getString(R.string.appl_login_auth)
    val subtitleText: String = application.getString(R.string.set_appl_pwd)

    val validationMediator = MediatorLiveData<String>()

    val resetTrigger =
        MutableLiveData(false)

    /**
     * Only ERROR produces text; ACTIVE and IDLE map to an empty string, which clears the message.
     */
    val errorMessage = _passwordState.map { viewState ->
        when (viewState) {
            ViewState.ERROR -> application.getString(R.string.validate_password_error)
            else -> ""
        }
    }

    // endregion

    // region Initialization

    init {
        //  pair(isEnabled, message)
        validationMediator.addSource(_passwordError) {
            // These sources run only while validationMediator has an active observer. Whichever
            // error flag changed last overwrites validationResult, so a password update can
            // replace a pending confirm-password pair.
            validationResult.value = Pair(it, "Invalid Password  Error")
        }
        validationMediator.addSource(_confirmPasswordError) {
            validationResult.value = Pair(it, "Confirm Password Error")
        }
    }

    // endregion

    // region Functions - handling UI events

    private fun validatePassword(): Boolean {
        // On a mismatch the confirm field shows ERROR even while focused. On a match it shows
        // ACTIVE when focused and IDLE otherwise.
        val isValid = AppPasswordUtils.constantTimeEquals(password, confirmPassword)
        _confirmPasswordError.value = !isValid
        _confirmPasswordState.value = when {
            !isValid -> ViewState.ERROR
            isConfirmFocused -> ViewState.ACTIVE
            else -> ViewState.IDLE
        }
        return isValid
    }

    fun onSetAppLoginAuthentication() {
        val isValidPattern = isPasswordStrong()
        _passwordError.value = !isValidPattern
        _passwordState.value = when {
            !isValidPattern -> ViewState.ERROR
            isPasswordFocused -> ViewState.ACTIVE
            else -> ViewState.IDLE
        }

        // Runs even when the strength check failed, so both fields can show their errors from a
        // single submit.
        val isSame = validatePassword()

        // Computed before anything is stored, so this checks the typed password against the
        // passcode already saved. Only the biometrics branch below uses it.
        val isPasscodeEnabled = AppPasswordUtils.verifyPasscode(AppPasswordUtils.getPasscodeState(), password)

        if (isValidPattern && isSame) {
            LoggerProvider.sLogger.debug(
                "Password is Valid.Setting Application Password",
                PasswordSettingViewModel::class.java
            )
            // The stored state changes here, so the flag is re-verified afterwards.
            // updateBiometricState(false) then leaves biometrics off unless the stored state is
            // PASSCODE_WITH_BIOMETRICS, and reset clears the typed text.
            AppPasswordUtils.storePasscode(password)
            this.isPasscodeEnabled.value =
                AppPasswordUtils.verifyPasscode(AppPasswordUtils.getPasscodeState(), password)
            updateBiometricState(false)
            reset()
            // Tracking runs on the IO dispatcher and is not awaited, so the method returns before
            // the action is recorded.
            CoroutineScope(Dispatchers.IO).launch {
                usageTrackingManager.trackAction(
                    "Set App Password",
                    "Profile Settings Screen"
                )
            }
            return
        }

        // Reached only when no new password was stored. For example, a weak or mismatched entry
        // that still matches the existing passcode, with the biometrics switch on, turns
        // biometrics on.
        if (isPasscodeEnabled && this.biometricsSwitchState.value == true) {
            LoggerProvider.sLogger.debug(
                "Password is Valid. Enabling Biometrics",
                PasswordSettingViewModel::class.java
            )
            this.isPasscodeEnabled.value = true
            isBiometricsEnabled.postValue(true)
            passwordText.value = password
            updateBiometricState( true)
        }
    }

    /**
     * Clears both buffers, errors and focus flags. resetTrigger is set to true and never set back
     * to false here, so each reset emits true again.
     */
    fun reset() {
        password = StringBuilder()
        confirmPassword = StringBuilder()

        _passwordError.value = false
        _passwordState.value = ViewState.IDLE
        isPasswordFocused = false

        _confirmPasswordError.value = false
        _confirmPasswordState.value = ViewState.IDLE
        isConfirmFocused = false

        resetTrigger.value = true
    }

    /**
     * Leaving the confirm field with text runs the full match check. Otherwise an existing error
     * is kept, and focus gives ACTIVE; for example, blurring an empty field with no error gives
     * IDLE.
     */
    fun onFocusChanged(isFocused: Boolean) {
        isConfirmFocused = isFocused
        if (!isFocused && confirmPassword.isNotEmpty()) {
            validatePassword()
        } else {
            // ACTIVE is only valid while focused; collapse to IDLE on blur when no error.
            _confirmPasswordState.value = when {
                _confirmPasswordError.value == true -> ViewState.ERROR
                isFocused -> ViewState.ACTIVE
                else -> ViewState.IDLE
            }
        }
    }

    /**
     * The stored state takes precedence over the argument. For example, PASSCODE_ONLY with false
     * gives passcode true and biometrics false, while PASSCODE_WITH_BIOMETRICS forces biometrics
     * true whatever is passed.
     */
    fun updateBiometricState(
        isBiometricEnabled: Boolean,
    ) {
        val passcodeState = AppPasswordUtils.getPasscodeState()

        isPasscodeEnabled.value =
            passcodeState != PasscodeState.INIT && passcodeState != PasscodeState.NO_PASSCODE
        passcodeSwitchState.value = isPasscodeEnabled.value

        if (passcodeState == PasscodeState.PASSCODE_WITH_BIOMETRICS) {
            isBiometricsEnabled.value = true
            biometricsSwitchState.value = true
        } else {
            isBiometricsEnabled.value = isBiometricEnabled
            biometricsSwitchState.value = isBiometricsEnabled.value
        }

        // The row is visible only when the device can authenticate and the "Touch ID" feature flag
        // is on; otherwise it is GONE and takes no layout space.
        biometricsVisibility.value =
            if (biometricsHelper.canAuthenticate() && FeatureFlags.isEnabled("Touch ID")) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    // endregion
}
