/*
 * For t 0, the flag is ignored and statusText is set to the empty or changed message according to
 * newPasscodeEnabled. Any other t clears errorText only when the flag is true, and does nothing on
 * false.
 */
package com.sap.sac.apppassword

class PasswordSkipCallback(
    private val receiver: PasswordSettingViewModel2, private val t: Int
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        when (t) {
            0 -> {
                if (receiver.newPasscodeEnabled.value == true) {
                    receiver.statusText.value = receiver.passcodeEmptyMessage
                } else {
                    receiver.statusText.value = receiver.passcodeChangedMessage
                }
            }

            else -> {
                if (p1) {
                    receiver.errorText.value = ""
                }
            }
        }
    }
}
