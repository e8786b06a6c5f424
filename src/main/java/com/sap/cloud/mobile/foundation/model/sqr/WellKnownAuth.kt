/*
 * Holds one authConfig entry and, when kotlinx deserialization constructs it, checks that the
 * fields its type needs are present. A missing type falls back to "oauth2", so an untyped entry
 * must carry OAuth endpoints and clients.
 */
package com.sap.cloud.mobile.foundation.model.sqr

import kotlinx.serialization.Serializable

/**
 * A data class to reify the authConfig elements describing the desired authentication configuration.
 */
@Serializable
internal data class WellKnownAuth(
    val type: String = "oauth2", val config: WellKnownAuthConfig
) {
    /**
     * Failed checks throw IllegalStateException. Types other than the two checked here are not
     * validated.
     */
    init {
        if (type == "saml2.web.post") {
            checkNotNull(config.saml2WebPostAuthChallengeHeaderName) {
                "Property saml2WebPostAuthchallengeheaderName missing."
            }
            checkNotNull(config.saml2WebPostFinishEndpointUri) {
                "Property saml2WebPostFinishEndpointUri missing."
            }
            checkNotNull(config.saml2WebPostFinishEndpointRedirectParam) {
                "Property saml2WebPostFinishEndpointRedirectParam missing."
            }
        } else if (type == "oauth2") {
            checkNotNull(config.oauth2AuthorizationEndpoint) {
                "Property oauth2AuthorizationEndpoint missing."
            }
            checkNotNull(config.oauth2TokenEndpoint) {
                "Property oauth2TokenEndpoint missing."
            }
            // isNullOrEmpty rejects both a missing list and an empty one.
            check(!config.oauth2Clients.isNullOrEmpty()) {
                "OAuth clients missing."
            }
        }
    }
}
