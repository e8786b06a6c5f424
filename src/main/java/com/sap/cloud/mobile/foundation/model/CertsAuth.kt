/*
 * Serializable certificate-auth model whose primary constructor has no defaults, so decoding needs
 * both fields; toString emits JSON.
 */
package com.sap.cloud.mobile.foundation.model

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

@Serializable
class CertsAuth(
    val type: String,
    var requireOtp: Boolean
) : BaseModel() {

    /**
     * The no-arg constructor supplies type "certs" and requireOtp false.
     */
    constructor(): this(type = "certs", requireOtp = false)

    /** Serialize from class to JSON-formatted String
     */
    override fun toString(): String {
        return SDKUtils.json.encodeToString(serializer(), this)
    }
}
