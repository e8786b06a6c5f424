/*
 * Describes a serializable OAuth client whose grantType falls back to authorization_code when
 * absent from the input.
 */
package com.sap.cloud.mobile.foundation.model.sqr

import kotlinx.serialization.Serializable

@Serializable
data class WellKnownOAuthClient (
    val clientID: String,
    val redirectURL: String,
    val grantType: String = "authorization_code"
)
