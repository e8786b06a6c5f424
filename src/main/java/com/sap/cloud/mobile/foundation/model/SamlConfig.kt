/*
 * Serializable SAML settings whose properties map to dotted JSON keys; SamlConfigBuilder fills
 * fixed defaults for the challenge header name and value and builds an instance, and toString
 * yields its JSON through SDKUtils.json.
 */
package com.sap.cloud.mobile.foundation.model

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds the SAML configuration used by [SamlAuth].
 */
@Serializable
data class SamlConfig internal constructor(
    @SerialName("saml2.web.post.authchallengeheader.name")
    val authChallengeHeaderName: String? = null,
    @SerialName("saml2.web.post.finish.endpoint.uri")
    val finishEndpointUri: String? = null,
    @SerialName("saml2.web.post.finish.endpoint.redirectparam")
    val finishEndpointRedirectParam: String? = null,
    @SerialName("authchallengeheader.value")
    val authChallengeHeaderValue: String? = null,
    @SerialName("redirectparam.value")
    val redirectParamValue: String? = null
)
{
    class SamlConfigBuilder {
        var authChallengeHeaderName: String = "com.sap.cloud.security.login"
        var finishEndpointUri: String? = null
        var finishEndpointRedirectParam: String? = null
        val authChallengeHeaderValue: String = "login-request"

        /**
         * Passes four arguments by position, so redirectParamValue keeps its null default and
         * authChallengeHeaderValue is always the builder's fixed value.
         */
        fun build(): SamlConfig =
            SamlConfig(authChallengeHeaderName, finishEndpointUri, finishEndpointRedirectParam, authChallengeHeaderValue)
    }

    override fun toString(): String {
        return SDKUtils.json.encodeToString(serializer(), this)
    }

    companion object
}
