package com.sap.cloud.mobile.foundation.model;

/**
 * Type of authentication methods.
 *
 */

public enum AuthMethod {
    /**
     * Basic authentication method.
     *
     */
    BASIC,

    /**
     * OAuth authentication method.
     *
     */
    OAUTH,

    /**
     * SAML authentication method.
     *
     */
    SAML,

    /**
     * Certificate authentication method.
     *
     */
    CERTS,

    /**
     * No authentication.
     *
     */
    NONE,

    /**
     * Use CF Mobile Service API key only.
     * 
     */
    CF_API_KEY_ONLY;
}
