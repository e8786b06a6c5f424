/*
 * Chooses the status message of a PasswordSettingViewModel2 from its LiveData flags, with t
 * selecting which rule applies.
 */
package com.sap.sac.apppassword

class PasswordViewModelCallback(
    private val receiver: PasswordSettingViewModel2, private val t: Int
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        when (t) {
            0 -> {
                if (p1) {
                    receiver.statusText.value = receiver.passcodeChangedMessage
                } else {
                    // A false flag shows the invalid message only while changeError is true.
                    if (receiver.changeError.value == true) {
                        receiver.statusText.value = receiver.passcodeInvalidMessage
                    } else {
                        receiver.statusText.value = receiver.passcodeChangedMessage
                    }
                }
            }

            else -> {
                // For any t other than 0 the flag is ignored; the message comes only from
                // passcodeValid, and a null value counts as invalid.
                if (receiver.passcodeValid.value == true) {
                    receiver.statusText.value = receiver.passcodeChangedMessage
                } else {
                    receiver.statusText.value = receiver.passcodeMismatchMessage
                }
            }
        }
    }
}
