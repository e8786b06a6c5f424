/*
 * Holds an OAuth client's ID, redirect URL and grant type behind the ServiceConfig interface, and
 * prints as JSON. The builder collects nullable values, and build() turns them into an instance
 * only when all three are set.
 */
package com.sap.cloud.mobile.foundation.model

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/**
 * OnBoarding OAuthClient configuration data model with compatible serializable structure
 */
@Serializable
data class OAuthClient (
    val clientID: String,
    @SerialName("redirectURL")
    val _redirectUrl: String,
    val grantType:String): ServiceConfig {

    override fun getBackendUrl(): String {
        return  _redirectUrl.lowercase()
    }

    override fun getClientId(): String {
        return clientID
    }

    /**
     * Returns the redirect URL with its case kept, unlike getBackendUrl.
     */
    fun getRedirectUrl(): String {
        return _redirectUrl
    }

    override fun toString(): String {
        return SDKUtils.json.encodeToString(this)
    }


    // A builder class for OAuthClient
    class OAuthClientBuilder {
            var clientID: String? = null
            var redirectURL: String? = null
            var grantType: String? = null

            // build function to create an instance of OAuthClient
            @Throws(AppConfigException.PropertyMissing::class)
            fun build(): OAuthClient {
                // Fields are checked in order, so if both clientID and grantType are unset, the
                // exception names clientID.
                return OAuthClient(
                    clientID = clientID ?: throw AppConfigException.PropertyMissing("clientID"),
                    _redirectUrl = redirectURL ?: throw AppConfigException.PropertyMissing("redirectURL"),
                    grantType = grantType ?: throw AppConfigException.PropertyMissing("grantType")
                )
            }
       }

}
