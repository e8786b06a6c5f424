/*
 * Serializable basic-auth model; toString returns its JSON through the shared SDKUtils.json
 * instance.
 */
package com.sap.cloud.mobile.foundation.model

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
class BasicAuth(
    @Required val type: String = "basic",
    var requireOtp: Boolean = false
) : BaseModel() {
    /** Serialize from class to JSON-formatted String
     */
    override fun toString(): String {
        return SDKUtils.json.encodeToString(serializer(), this)
    }
}
