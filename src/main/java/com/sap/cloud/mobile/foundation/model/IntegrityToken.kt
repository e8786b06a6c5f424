/*
 * Pairs a token with its expiry time; toString returns the JSON encoding produced by
 * SDKUtils.json.
 */
package com.sap.cloud.mobile.foundation.model

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class IntegrityToken(val token: String, val expireTime: Long) {
    override fun toString(): String {
        return SDKUtils.json.encodeToString(this)
    }
}
