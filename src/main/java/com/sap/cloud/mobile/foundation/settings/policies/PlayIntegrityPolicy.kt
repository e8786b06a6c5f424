package com.sap.cloud.mobile.foundation.settings.policies

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

/**
 * Settings policy for Play Integrity; two instances are equal exactly when all three fields match,
 * so it can serve as a value in sets and maps.
 */
@Serializable
class PlayIntegrityPolicy(
    /**
     * Defines whether Play Integrity is available for the backend.
     * Values are: false and true
     * Default is false.
     */
    val enabled : Boolean = false,

    /**
     * Defines that Play Integrity is enforced for the backend.
     * Values are: false and true
     * Default is false.
     */
    val enforced : Boolean = false,

    /**
     * Project number for the Google backend.
     * Values are: any project number.
     * Default is null.
     */
    val googleProjectNumber: String? = null
) : SettingsPolicy() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayIntegrityPolicy) return false

        if (enabled != other.enabled) return false
        if (enforced != other.enforced) return false
        if (googleProjectNumber != other.googleProjectNumber) return false

        return true
    }

    /**
     * Hash combines the same three fields that equals compares, keeping equal policies at equal
     * hashes; a null project number contributes 0.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + enforced.hashCode()
        result = 31 * result + (googleProjectNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Renders the policy as JSON through the shared SDK Json instance, so the output format
        // follows that instance's configuration.
        return SDKUtils.json.encodeToString(serializer(), this)
    }
}
