/*
 * Implements a one-argument function whose behaviour kind selects: 0 picks a prompt string for a
 * PasswordSettingViewModel, 1 forwards the Boolean value to
 * SetPasswordFragment.onPasswordValidityChanged, and any other kind unlocks a Mutex. receiver and
 * argument must have the types each branch casts them to, or a ClassCastException is thrown.
 */
package com.sap.sac.apppassword

import android.app.Application
import com.sap.epm.fpa.R

// Dispatches to one of several callbacks, selected by [kind].
public class DispatchLambda(val receiver: Any?, val kind: Int, val argument: Any?) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val passwordSettingViewModel = receiver as PasswordSettingViewModel
                val application = argument as Application
                // Biometric capability takes precedence over the passcode setting; a false or null
                // isPasscodeEnabled value falls through to the app-password choice prompt.
                if (passwordSettingViewModel.isBiometricCapable) {
                    application.getString(R.string.set_pwd_touch_id_prompt)
                } else if (passwordSettingViewModel.isPasscodeEnabled.value == true) {
                    application.getString(R.string.set_pwd_enable_passcode_prompt)
                } else {
                    application.getString(R.string.set_pwd_enable_app_password_choice_prompt)
                }
            }
            1 -> SetPasswordFragment.onPasswordValidityChanged(
                receiver as SetPasswordFragment,
                argument as SetPasswordViewModel,
                value as Boolean
            )
            else -> {
                (receiver as kotlinx.coroutines.sync.Mutex).unlock(null)
                Unit
            }
        }
    }
}
