package com.sap.sac.connectionmanager

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The server calls of connecting, signing in, keeping the session and logging off. The paths are
 * relative to the server URL (for the token calls, to the OAuth server URL). Every answer is read
 * as a string; the callers parse the JSON.
 */
interface ConnectionApi {

    /** OAuth servers answer with {"authorizationUrl": …}; servers without OAuth with 404. */
    @GET("sap/fpa/services/rest/epm/mobile/authorizationinfo")
    suspend fun getAuthorizationInfo(): Response<String>

    /** Answers 200 when the server takes basic authentication. */
    @GET("sap/fpa/services/rest/epm/mobile/basicauth")
    suspend fun checkBasicAuth(): Response<String>

    /** {"version": {"major", "minor", "revision", "extension", "qrc"}} */
    @GET("sap/fpa/services/rest/epm/mobile/version")
    suspend fun getVersionInfo(): Response<String>

    /** The UI configuration, {"calteNexPath": …} (empty for the server's own UI assets). */
    @GET("sap/fpa/services/rest/epm/mobile/uiconfig")
    suspend fun getUiConfig(): Response<String>

    /** Where to get tokens: {"tenantUrl", "cloudFoundry", "tokenUrl"} or {"baseUrl"}. */
    @GET("sap/fpa/services/rest/epm/mobile/oauth")
    suspend fun fetchOauth(): Response<String>

    /** The server root with the bearer token; the answer sets the session cookies. */
    @GET("sap/fpa/ui/")
    suspend fun fetchRoot(@Header("Authorization") authorization: String): Response<String>

    /** Signs on and returns the session JSON (user, session with tenant, features, config). */
    @GET("sap/fpa/services/rest/epm/session?action=logon")
    suspend fun logon(): Response<String>

    /** JSON while the session lives; 401/403 once it has expired. */
    @GET("sap/fpa/services/rest/epm/session?action=getServerInfo")
    suspend fun getServerInfo(): Response<String>

    /** Logs off the server session with its XSRF token and cookies (read before log off clears them). */
    @POST("sap/fpa/services/rest/epm/session?action=logoff")
    suspend fun logoutXsrf(
        @Header("X-CSRF-Token") xsrfToken: String,
        @Header("Cookie") cookies: String
    ): Response<String>

    /** Logs off the mobile services session of a Cloud Foundry landscape; answers 204. */
    @POST("mobileservices/sessions/v2/logout")
    suspend fun logoutMobileServices(
        @Header("Authorization") authorization: String,
        @Header("Cookie") cookies: String
    ): Response<String>

    /** OAuth server: exchanges the authorization code for tokens. */
    @FormUrlEncoded
    @POST("api/v1/token")
    suspend fun exchangeCode(
        @Field("code") code: String,
        @Field("client_id") clientId: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("grant_type") grantType: String,
        @Header("Authorization") authorization: String
    ): Response<String>

    /** OAuth server: renews the tokens with the refresh token. */
    @FormUrlEncoded
    @POST("api/v1/token")
    suspend fun refreshToken(
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
        @Header("Authorization") authorization: String
    ): Response<String>
}
