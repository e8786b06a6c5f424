/*
 * Holds authentication settings for OAuth2 endpoints and clients and for SAML2 web-post handling,
 * as one class serialized with kotlinx.serialization.
 */
package com.sap.cloud.mobile.foundation.model.sqr

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All properties default to null, so keys missing from the input decode without error.
 */
@Serializable
data class WellKnownAuthConfig (
    val oauth2TokenEndpoint: String? = null,
    val oauth2AuthorizationEndpoint: String? = null,
    val oauth2EndUserUI: String? = null,
    val oauth2Clients: List<WellKnownOAuthClient>? = null,
    @SerialName("saml2WebPostAuthchallengeheaderName")  // Serial key is written in lower case, unlike the property name
    val saml2WebPostAuthChallengeHeaderName: String? = null,
    val saml2WebPostFinishEndpointUri: String? = null,
    val saml2WebPostFinishEndpointRedirectParam: String? = null
)
