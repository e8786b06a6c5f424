/*
 * Lists four authentication kinds: basic, API key only, SAML and OAuth2.
 */
package com.sap.cloud.mobile.foundation.model.sqr

enum class WellKnownAuthTypes {
    BASIC,
    API_KEY_ONLY,
    SAML,
    OAUTH2;
}
