/*
 * Serializable SAML authentication model with a fixed, always-written type, an optional SamlConfig
 * and an OTP flag; toString yields its JSON through SDKUtils.json.
 */
package com.sap.cloud.mobile.foundation.model

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
class SamlAuth internal constructor(val config: SamlConfig? = null): BaseModel() {

    // Always serialized and expected when deserializing, even though it has a default.
    @Required
    val type: String = "saml2.web.post"

    var requireOtp: Boolean = false

    override fun toString(): String {
        return SDKUtils.json.encodeToString(serializer(), this)
    }
    
    class SamlAuthBuilder {
        var config: SamlConfig? = null
    }

    companion object
}
