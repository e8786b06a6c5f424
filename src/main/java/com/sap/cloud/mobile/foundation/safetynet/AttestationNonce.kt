/*
 * Serializable nonce record with an expiry time and an optional error; toString renders it as JSON
 * through the shared SDK Json instance.
 */
package com.sap.cloud.mobile.foundation.safetynet

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

@Serializable
public data class AttestationNonce(
    val nonce: String,
    val expiredTime: Long,
    val error: String?
) {
    public override fun toString(): String =
        SDKUtils.json.encodeToString(AttestationNonce.serializer(), this)

}
