package com.sap.cloud.mobile.foundation.model

import kotlinx.serialization.Serializable

/**
 * OnBoarding OAuth authentication configuration data model with compatible serializable structure
 */
@Serializable
class OAuth(val config: OAuthConfig, val requireOtp: Boolean, val type: String): BaseModel() {
    /**
     * Fixes type to "oauth2"; the builder always creates instances through this constructor.
     */
    constructor(config: OAuthConfig, requireOtp: Boolean) : this(config, requireOtp, type = "oauth2" )
    override fun toString(): String {
        // Hand-built JSON: config is inserted through its own toString, so that must produce JSON.
        return """
            {
                "type": "$type",
                "config": $config,
                "requireOtp": $requireOtp
            }
        """.trimIndent()
    }

    // A builder class for OAuth
    class OAuthBuilder {
        var config: OAuthConfig? = null
        var requireOtp = false

        // build function to create an instance of OAuth
        @Throws(AppConfigException.PropertyMissing::class)
        fun build(): OAuth {
            // A null config throws PropertyMissing("config") instead of building an OAuth.
            return OAuth(
                config = config ?: throw AppConfigException.PropertyMissing("config"),
                requireOtp = requireOtp // if user doesn't explicitly set requireOtp, default to false
            )
        }
    }
}
