/*
 * Holds the two password entries and checks them. passwordsMatch compares content character by
 * character, so a StringBuilder and a String with the same text match. isPasswordStrong needs at
 * least 8 characters with an uppercase letter, a lowercase letter and a digit, e.g. "Passw0rd"
 * passes and "password1" fails.
 */
package com.sap.sac.apppassword

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class PasswordViewModel(application: Application): AndroidViewModel(application) {
    var password: CharSequence = StringBuilder()
    var confirmPassword: CharSequence = StringBuilder()

    /**
     * Returns true if and only if [password] and [confirmPassword] have the same content
     */
    fun passwordsMatch(): Boolean {
        return password.contentEquals(confirmPassword)
    }

    fun isPasswordStrong(): Boolean {
        val lengthRequirementMet = password.length >= 8
        val hasUpperCase = ".*[A-Z].*".toRegex().matches(password)
        val hasLowerCase = ".*[a-z].*".toRegex().matches(password)
        val hasDigit = ".*[0-9].*".toRegex().matches(password)
        return lengthRequirementMet && hasUpperCase && hasLowerCase && hasDigit
    }
}
