/*
 * Holds a nonce with its expiry time, compared by value and printed as JSON through SDKUtils.json.
 */
package com.sap.cloud.mobile.foundation.model

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

@Serializable
class IntegrityNonce(
    val nonce: String,
    val expiredTime: Long
) {
    /**
     * Two nonces are equal only when both nonce and expiredTime match, which agrees with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntegrityNonce) return false

        if (nonce != other.nonce) return false
        if (expiredTime != other.expiredTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = nonce.hashCode()
        // With a nonce hash of 1 and an expiredTime of 2L, the result is 31 * 1 + 2 = 33.
        result = 31 * result + expiredTime.hashCode()
        return result
    }

    /** Serialize from class to JSON-formatted String
     */
    override fun toString(): String {
        return SDKUtils.json.encodeToString(serializer(), this)
    }
}
