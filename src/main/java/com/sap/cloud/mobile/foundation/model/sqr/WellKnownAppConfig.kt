/*
 * Decodes a JSON app-parameters string and turns it into an AppConfig. It splits baseUrl into
 * protocol, host and port, and turns each recognized authConfig entry into a BasicAuth,
 * APIKeyOnlyAuth, SamlAuth or OAuth on one AppConfigBuilder. It then copies fingerprint, custom
 * and featureVectorPolicies into custom properties. Decoding runs WellKnownAuth's init checks, so
 * a malformed auth entry fails before any builder work.
 */
package com.sap.cloud.mobile.foundation.model.sqr

import android.net.Uri
import com.sap.cloud.mobile.foundation.common.SDKUtils
import com.sap.cloud.mobile.foundation.model.APIKeyOnlyAuth
import com.sap.cloud.mobile.foundation.model.AppConfig
import com.sap.cloud.mobile.foundation.model.AppConfigException
import com.sap.cloud.mobile.foundation.model.BasicAuth
import com.sap.cloud.mobile.foundation.model.JsonEntry
import com.sap.cloud.mobile.foundation.model.OAuth
import com.sap.cloud.mobile.foundation.model.OAuthClient
import com.sap.cloud.mobile.foundation.model.OAuthConfig
import com.sap.cloud.mobile.foundation.model.throwInvalidPropertyValue
import com.sap.cloud.mobile.foundation.model.SamlAuth
import com.sap.cloud.mobile.foundation.model.SamlConfig
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject

/**
 * A data class to reify the AppParameters object. Has "companion object" method to transform the AppParameters string
 * into a complete AppConfig.
 */
@Serializable
internal data class WellKnownAppConfig(
    val appId: String,
    val baseUrl: String,
    val fingerprint: String? = null,
    val multiUser: Boolean = false,
    val authConfig: List<WellKnownAuth> = emptyList()
) {
    /**
     * Re-encodes the decoded fields with the shared SDKUtils.json instance, so fields absent from
     * the input appear with their default values.
     */
    override fun toString(): String {
        return SDKUtils.json.encodeToString(serializer(), this)
    }

    companion object {
        /**
         * Transforms the AppParameters string to an AppConfig.
         */
        fun toAppConfig(jsonStr: String): AppConfig {
            val builder = AppConfig.AppConfigBuilder()
            try {
                val wka = SDKUtils.json.decodeFromString(serializer(), jsonStr)
                builder.appID = wka.appId
                val url = Uri.parse(wka.baseUrl)
                // Without a scheme in baseUrl, the protocol stays at the builder's default.
                url.scheme?.let { builder.protocol = it }
                // A baseUrl with no host, such as a bare path, is rejected through
                // throwInvalidPropertyValue.
                builder.host = url.host
                    ?: throwInvalidPropertyValue(wka.baseUrl, "baseUrl")
                builder.port = url.port
                builder.multiUser = wka.multiUser

                wka.authConfig.forEach { am ->
                    val authType = am.type
                    val authConfig = am.config

                    // Auths are added in list order, and any type other than these four strings is
                    // skipped without error.
                    if (authType == "basic.default") {
                        builder.addAuth(BasicAuth())
                    } else if (authType == "apikeyonly") {
                        builder.addAuth(APIKeyOnlyAuth())
                    } else if (authType == "saml2.web.post") {
                        // Only non-null values override the SAML builder defaults, although
                        // WellKnownAuth's init already requires all three for this type.
                        val samlConfig = SamlConfig.SamlConfigBuilder().apply {
                            authConfig.saml2WebPostAuthChallengeHeaderName?.let { authChallengeHeaderName = it }
                            authConfig.saml2WebPostFinishEndpointUri?.let { finishEndpointUri = it }
                            authConfig.saml2WebPostFinishEndpointRedirectParam?.let { finishEndpointRedirectParam = it }
                        }.build()
                        builder.addAuth(SamlAuth(samlConfig))
                    } else if (authType == "oauth2") {
                        val configBuilder = OAuthConfig.OAuthConfigBuilder()
                        authConfig.oauth2AuthorizationEndpoint?.let { configBuilder.authorizationEndpoint = it }
                        authConfig.oauth2TokenEndpoint?.let { configBuilder.tokenEndpoint = it }
                        authConfig.oauth2EndUserUI?.let { configBuilder.endUserUI = it }
                        // Each client entry becomes its own OAuthClient, so two entries yield two
                        // clients on the same config.
                        authConfig.oauth2Clients?.let {
                            it.forEach { clientConfig ->
                                configBuilder.addOAuthClient(
                                    OAuthClient.OAuthClientBuilder().apply {
                                        clientID = clientConfig.clientID
                                        grantType = clientConfig.grantType
                                        redirectURL = clientConfig.redirectURL
                                    }.build()
                                )
                            }
                        }
                        // The OAuth config is built first and then attached, so it already holds
                        // all endpoints and clients when the auth is added.
                        val oauthBuilder = OAuth.OAuthBuilder()
                        oauthBuilder.config = configBuilder.build()
                        builder.addAuth(oauthBuilder.build())
                    }
                }

                // Copy over any of the unknown entries specifically recognized.
                wka.fingerprint?.let { builder.customProperties.add(JsonEntry.JsonStringEntry("fingerprint", it)) }

                // Need to parse the original jsonStr to a JsonObject for recognizing some specific entries.
                val jsonObj = SDKUtils.json.parseToJsonElement(jsonStr).jsonObject
                // The entry is kept only when present and not JSON null. A non-object value makes
                // jsonObject throw, which ends up as SimplifiedQRException.
                jsonObj["custom"]?.let {
                    if (it !is JsonNull) builder.customProperties.add(JsonEntry.JsonObjectEntry("custom", it.jsonObject))
                }

                jsonObj["featureVectorPolicies"]?.let {
                    if (it !is JsonNull) builder.customProperties.add(JsonEntry.JsonObjectEntry("featureVectorPolicies", it.jsonObject))
                }

                return builder.build()
            } catch (ex: Exception) {
                if (ex is AppConfigException)
                    throw ex
                else
                    throw AppConfigException.SimplifiedQRException(ex.message)
            }
        }

    }
}
