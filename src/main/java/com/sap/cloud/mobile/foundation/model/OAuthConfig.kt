/*
 * Holds the OAuth endpoints and clients and writes them back as JSON in toString. passwordClients
 * is @Transient, so serialization skips it and only toString includes it, after the regular
 * clients. OAuthConfigBuilder collects the same values and builds nothing unless both endpoints
 * are set.
 */
package com.sap.cloud.mobile.foundation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * OnBoarding OAuth configuration data model: the authorization and token endpoints, the optional
 * end user UI and the OAuth clients.
 */
@Serializable
class OAuthConfig(
    @SerialName("oauth2.authorizationEndpoint")
    val authorizationEndpointUrl: String,
    @SerialName("oauth2.tokenEndpoint")
    val tokenEndpointUrl: String,
    @SerialName("oauth2.endUserUI")
    val endUserUI: String? = null,
    @SerialName("oauth2.clients")
    val clients: List<OAuthClient> = emptyList(),
    @Transient
    val passwordClients: List<OAuthClientPassword> = emptyList()
) {
    /**
     * The clients as service configs, the first one being the default.
     */
    val serviceConfigs: List<ServiceConfig>?
        get() = clients

    /**
     * Written in the shape AppConfig.parse reads: the password clients are listed with the others
     * under "oauth2.clients".
     */
    override fun toString(): String {
        // Regular clients come first, then password clients, each as its own toString text, all
        // joined by commas.
        val allClients = (clients.map { it.toString() } + passwordClients.map { it.toString() }).joinToString(",")
        // The endUserUI entry, trailing comma included, is written only when it is not null, so
        // "oauth2.clients" is always the last entry and has no comma after it.
        return """
            {
                "oauth2.authorizationEndpoint": "$authorizationEndpointUrl",
                "oauth2.tokenEndpoint": "$tokenEndpointUrl",
                ${endUserUI?.let { "\"oauth2.endUserUI\": \"$it\"," } ?: ""}
                "oauth2.clients": [$allClients]
            }
        """.trimIndent()
    }

    // A builder class for OAuthConfig
    class OAuthConfigBuilder {
        var authorizationEndpoint: String? = null
        var tokenEndpoint: String? = null
        var endUserUI: String? = null
        val clients = mutableListOf<OAuthClient>()
        /**
         * There is no add method for password clients, so callers fill this public mutable list
         * directly.
         */
        val passwordClients = mutableListOf<OAuthClientPassword>()

        fun addOAuthClient(client: OAuthClient) {
            clients.add(client)
        }

        /**
         * Returns null when an endpoint is missing.
         */
        fun build(): OAuthConfig? {
            // A missing endpoint returns null. The client lists are copied with toList, so changes
            // made to the builder afterwards do not reach the built config.
            val authorization = authorizationEndpoint ?: return null
            val token = tokenEndpoint ?: return null
            return OAuthConfig(authorization, token, endUserUI, clients.toList(), passwordClients.toList())
        }
    }
}
