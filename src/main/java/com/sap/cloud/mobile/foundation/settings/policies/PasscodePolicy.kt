package com.sap.cloud.mobile.foundation.settings.policies

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

/**
 * PasscodePolicy describes the SettingsPolicy for PasscodePolicy.
 * @property passwordPolicyEnabled If this policy is enabled or not.
 * @property passwordPolicyLockTimeout The max inactivity time on app can be performed before the foreground user must be locked out and asked to re-authenticate.
 * @property passwordPolicyMinLength Minimum allowed length for passcode.
 * @property passwordPolicyLowerRequired Whether the passcode must have lowercase.
 * @property passwordPolicyUpperRequired Whether the passcode must have uppercase.
 * @property passwordPolicyDigitRequired Whether the passcode must have digits.
 * @property passwordPolicySpecialRequired Whether the passcode must have special characters.
 * @property passwordPolicyFingerprintEnabled Whether system authentication is enabled.
 * @property passwordPolicyMinUniqueChars Minimum distinctive characters needed.
 * @property passwordPolicyRetryLimit The number of failed passcode trials allowed.
 * @property passwordPolicyDigitOnly Whether the passcode must be digits only.
 * @property passwordPolicyLocalizingDigitsToLatin Whether the digits must be localized into latin chars.
 * @property passwordPolicyExpiresInNDays The passcode expires after N days.
 * @property passwordPolicyDefaultPasswordAllowed Whether a default generated passcode is allowed.
 * @property passwordPolicyHistoryNumber Passcode history number to avoid duplication.
 */
@Serializable
class PasscodePolicy(
    val passwordPolicyEnabled: Boolean = true,
    val passwordPolicyLockTimeout: Int = 300,
    val passwordPolicyMinLength: Int = 8,
    val passwordPolicyLowerRequired: Boolean = false,
    val passwordPolicyUpperRequired: Boolean = false,
    val passwordPolicyDigitRequired: Boolean = false,
    val passwordPolicySpecialRequired: Boolean = false,
    val passwordPolicyFingerprintEnabled: Boolean = false,
    val passwordPolicyMinUniqueChars: Int = 0,
    val passwordPolicyRetryLimit: Int = 10,
    val passwordPolicyDigitOnly: Boolean = false,
    val passwordPolicyLocalizingDigitsToLatin: Boolean = false,
    val passwordPolicyExpiresInNDays: Int = 0,
    val passwordPolicyDefaultPasswordAllowed: Boolean = false,
    val passwordPolicyHistoryNumber: Int = 0
) : SettingsPolicy() {

    /**
     * Override PasscodePolicy equals function
     */
    override fun equals(other: Any?): Boolean {
        // Same instance short-circuits the fifteen field comparisons below.
        if (this === other) {
            return true
        }
        // Any non-PasscodePolicy, including null, is unequal, so the smart cast below is sound.
        if (other !is PasscodePolicy) {
            return false
        }

        // Every constructor property is compared, in declaration order; a new property must be
        // added here and in hashCode, or equal policies could hash differently.
        if (this.passwordPolicyEnabled != other.passwordPolicyEnabled) {
            return false
        }

        if (this.passwordPolicyLockTimeout != other.passwordPolicyLockTimeout) {
            return false
        }

        if (this.passwordPolicyMinLength != other.passwordPolicyMinLength) {
            return false
        }

        if (this.passwordPolicyLowerRequired != other.passwordPolicyLowerRequired) {
            return false
        }

        if (this.passwordPolicyUpperRequired != other.passwordPolicyUpperRequired) {
            return false
        }

        if (this.passwordPolicyDigitRequired != other.passwordPolicyDigitRequired) {
            return false
        }

        if (this.passwordPolicySpecialRequired != other.passwordPolicySpecialRequired) {
            return false
        }

        if (this.passwordPolicyFingerprintEnabled != other.passwordPolicyFingerprintEnabled) {
            return false
        }

        if (this.passwordPolicyMinUniqueChars != other.passwordPolicyMinUniqueChars) {
            return false
        }

        if (this.passwordPolicyRetryLimit != other.passwordPolicyRetryLimit) {
            return false
        }

        if (this.passwordPolicyDigitOnly != other.passwordPolicyDigitOnly) {
            return false
        }

        if (this.passwordPolicyLocalizingDigitsToLatin != other.passwordPolicyLocalizingDigitsToLatin) {
            return false
        }

        if (this.passwordPolicyExpiresInNDays != other.passwordPolicyExpiresInNDays) {
            return false
        }

        if (this.passwordPolicyDefaultPasswordAllowed != other.passwordPolicyDefaultPasswordAllowed) {
            return false
        }

        if (this.passwordPolicyHistoryNumber != other.passwordPolicyHistoryNumber) {
            return false
        }

        // Reached only when all fifteen properties match.
        return true
    }

    /**
     * always override hashCode when you override equals
     */
    override fun hashCode(): Int {
        // Same fields as equals, so equal policies always produce equal hashes.
        var result = passwordPolicyEnabled.hashCode()
        // Int properties are folded in directly; for defaults true/300, the first two steps give
        // 31 * true.hashCode() + 300.
        result = 31 * result + passwordPolicyLockTimeout
        result = 31 * result + passwordPolicyMinLength
        result = 31 * result + passwordPolicyLowerRequired.hashCode()
        result = 31 * result + passwordPolicyUpperRequired.hashCode()
        result = 31 * result + passwordPolicyDigitRequired.hashCode()
        result = 31 * result + passwordPolicySpecialRequired.hashCode()
        result = 31 * result + passwordPolicyFingerprintEnabled.hashCode()
        result = 31 * result + passwordPolicyMinUniqueChars
        result = 31 * result + passwordPolicyRetryLimit
        result = 31 * result + passwordPolicyDigitOnly.hashCode()
        result = 31 * result + passwordPolicyLocalizingDigitsToLatin.hashCode()
        result = 31 * result + passwordPolicyExpiresInNDays
        result = 31 * result + passwordPolicyDefaultPasswordAllowed.hashCode()
        // Multiplication by 31 may overflow Int; wrapping is harmless for a hash value.
        result = 31 * result + passwordPolicyHistoryNumber.hashCode()

        return result
    }

    /**
     * The JSON text depends on SDKUtils.json settings, such as whether default values are written
     * out.
     */
    override fun toString(): String {
        // The generated serializer covers every constructor property, so the output mirrors what
        // equals compares.
        return SDKUtils.json.encodeToString(serializer(), this)
    }
}
