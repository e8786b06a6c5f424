/*
 * Serializable API-key-only auth model; toString returns its JSON through the shared SDKUtils.json
 * instance.
 */
package com.sap.cloud.mobile.foundation.model

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
class APIKeyOnlyAuth(
    @Required val type: String = "apikeyonly",
    var requireOtp: Boolean = false
) : BaseModel() {
    /** Serialize from class to JSON-formatted String
     */
    override fun toString(): String {
        return SDKUtils.json.encodeToString(serializer(), this)
    }
}
