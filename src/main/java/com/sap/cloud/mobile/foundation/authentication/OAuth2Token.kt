/*
 * Models a token that round-trips through JSON: toString writes each set field under the keys
 * fromJson reads. Null optional fields are left out and read back as null. expiresIn and
 * receivedAt are always written, so a stored token keeps its receive time.
 */
package com.sap.cloud.mobile.foundation.authentication

import org.json.JSONObject

/**
 * An OAuth2 token as returned by the token endpoint. [toString] gives the JSON form that
 * [fromJson] reads back.
 */
data class OAuth2Token(
    val accessToken: String,
    val refreshToken: String? = null,
    val tokenType: String? = null,
    val expiresIn: Long = 0,
    val scope: String? = null,
    val clientId: String? = null,
    val tokenEndpointURL: String? = null,
) {
    /**
     * The time, in milliseconds, the token was received; expiry is measured from it.
     */
    var receivedAt: Long = 0

    /**
     * The JSON is built by hand so that nullable fields appear only when set. A token with just an
     * access token and expiresIn 3600 gives access_token, expires_in 3600 and received_at 0.
     */
    override fun toString(): String {
        val json = JSONObject()
        json.put(KEY_ACCESS_TOKEN, accessToken)
        refreshToken?.let { json.put(KEY_REFRESH_TOKEN, it) }
        tokenType?.let { json.put(KEY_TOKEN_TYPE, it) }
        json.put(KEY_EXPIRES_IN, expiresIn)
        scope?.let { json.put(KEY_SCOPE, it) }
        clientId?.let { json.put(KEY_CLIENT_ID, it) }
        tokenEndpointURL?.let { json.put(KEY_TOKEN_ENDPOINT, it) }
        json.put(KEY_RECEIVED_AT, receivedAt)
        return json.toString()
    }

    companion object {
        /**
         * These keys serve both toString and fromJson; renaming one stops fromJson from reading
         * JSON that was written with the old key.
         */
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_TOKEN_TYPE = "token_type"
        private const val KEY_EXPIRES_IN = "expires_in"
        private const val KEY_SCOPE = "scope"
        private const val KEY_CLIENT_ID = "client_id"
        private const val KEY_TOKEN_ENDPOINT = "token_endpoint"
        private const val KEY_RECEIVED_AT = "received_at"

        /**
         * Reads a token endpoint response, or the form written by [toString].
         *
         * @throws org.json.JSONException if the JSON has no access token.
         */
        @JvmStatic
        fun fromJson(json: String): OAuth2Token {
            val obj = JSONObject(json)
            // isNull is true for an absent key and for a JSON null, so both give null instead of
            // whatever text optString would return.
            fun optString(key: String): String? = if (obj.isNull(key)) null else obj.optString(key)
            return OAuth2Token(
                accessToken = obj.getString(KEY_ACCESS_TOKEN),
                refreshToken = optString(KEY_REFRESH_TOKEN),
                tokenType = optString(KEY_TOKEN_TYPE),
                expiresIn = obj.optLong(KEY_EXPIRES_IN, 0),
                scope = optString(KEY_SCOPE),
                clientId = optString(KEY_CLIENT_ID),
                tokenEndpointURL = optString(KEY_TOKEN_ENDPOINT),
            ).apply {
                // receivedAt is not a constructor parameter, so it is set afterwards; for the same
                // reason the data class equals, hashCode and copy ignore it, and a copy starts at
                // 0.
                receivedAt = obj.optLong(KEY_RECEIVED_AT, 0)
            }
        }
    }
}
