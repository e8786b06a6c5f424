/*
 * Serializable attestation outcome with a result, an optional token and expiry, and a validation
 * time. toString renders it as JSON, and the token is what the resend step puts in its header.
 */
package com.sap.cloud.mobile.foundation.safetynet

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

@Serializable
data class AttestationResult(
    public val result: String,
    public val token: String?,
    public val expireTime: Long?,
    public val validateTime: Long
) {
    override fun toString(): String {
        return SDKUtils.json.encodeToString(AttestationResult.serializer(), this)
    }
}
