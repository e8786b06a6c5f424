/*
 * toString encodes the client as JSON with the shared SDKUtils.json settings, and grantType
 * defaults to "password"; OAuthConfig joins these strings into its clients array.
 */
package com.sap.cloud.mobile.foundation.model

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

/**
 * OnBoarding OAuth client of the password grant type.
 */
@Serializable
data class OAuthClientPassword(
    val clientID: String,
    val grantType: String = "password"
) {
    override fun toString(): String {
        return SDKUtils.json.encodeToString(serializer(), this)
    }
}
