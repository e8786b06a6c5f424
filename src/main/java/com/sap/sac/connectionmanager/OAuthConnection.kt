/*
 * Logs a client into a tenant over OAuth and keeps the tokens it receives. connect runs the
 * sequence: it asks the tenant for its OAuth endpoints, builds a second service against that
 * endpoint, and then either exchanges the shared authorizationCode for tokens or refreshes them
 * once they have expired. It then calls fetchRoot and logon with the token header and loads the
 * session from the logon body. Token fields are written by configure and storeTokens and read by
 * isAccessTokenExpired and the header build, so configure must run before connect. Failure paths
 * put an ApplicationError in error, which connect returns inside ConnectionFailure.
 */
package com.sap.sac.connectionmanager

import android.annotation.SuppressLint
import android.content.Context.MODE_PRIVATE
import com.sap.sac.error.ApplicationError
import com.sap.sac.error.ErrorUtils
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SACSessionManager
import app.di.SacComponent
import app.features.FeatureFlags
import java.net.SocketException
import java.util.Calendar
import java.util.Locale
import logging.Logger2.LogUtil
import logging.LoggerProvider
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class OAuthConnection() : ConnectionClient {
    private val type = ConnectionType.OAuth
    private lateinit var serverUrl : String
    private lateinit var tenant : String
    /**
     * When both tokens are null, connect performs the authorization-code exchange; when either is
     * set, it goes through the expiry check instead.
     */
    var accessToken: CharArray? = null
    var refreshToken : CharArray? = null
    private var scope : String? = null
    private var tokenType : String? = null
    /**
     * Token lifetime in seconds, as given by expires_in in the token response.
     */
    private var expiresIn : Int = 0
    /**
     * With this default, now minus the timestamp is hugely negative, so isAccessTokenExpired
     * reports false until a real issue time is set.
     */
    private var accessTokenTimeMillis :Long= Long.MAX_VALUE
    private var connectionManager: ConnectionManager? = null
    /**
     * Both services are assigned only inside connect, so loadAccessToken, renewTokens and
     * getOAuthUrl must not run before it.
     */
    private lateinit var connServiceForSAC: ConnectionApi
    private lateinit var connServiceForOAuthServer: ConnectionApi
    /**
     * Holds the last failure; connect returns it, so a path that fails without setting it returns
     * whatever was stored before.
     */
    private var error : ApplicationError? = null

    private lateinit var sacSessionManager: SACSessionManager
    private val tag = OAuthConnection::class.java

    /**
     * The session manager comes from the application's component graph and is shared with whatever
     * else updates the session.
     */
    init {
        sacSessionManager =
            (SACApplication.app.getAppComponent() as SacComponent).sessionManagerProvider.get()
    }

    // What the connection store keeps of this connection; restoreConnection hands the values back
    // to configure in the same positions.
    val connectionType: ConnectionType
        get() = type

    /**
     * Reads the lateinit tenant, which throws if neither configure nor setTenant has run yet.
     */
    val connectionName: String
        get() = tenant

    /**
     * These getters map the nullable OAuth fields to non-null values (empty strings for null) and
     * expose the lifetime and issue timestamp unchanged.
     */
    val clientId: String
        get() = scope ?: ""

    val authorizationUrl: String
        get() = tokenType ?: ""

    val hmacKeyId: Int
        get() = expiresIn

    val expiresOn: Long
        get() = accessTokenTimeMillis


    override fun getType(): ConnectionType {
        return type
    }

    /**
     * serverUrl can be replaced by the tenantUrl the server returns in getOAuthUrl, so this value
     * may differ before and after connect.
     */
    override fun getUser(): String {
        return serverUrl
    }

    override fun getHost(): String {
        return serverUrl
    }

    override fun getServerUrl(): String {
        return serverUrl
    }

    override fun getTenant(): String {
        return tenant
    }

    /**
     * Copies the stored connection state into the fields; username and password are accepted but
     * not kept.
     */
    override fun configure(
        serverUrl: String,
        tenant: String,
        accessToken: CharArray?,
        refreshToken: CharArray?,
        scope: String?,
        tokenType: String?,
        expires_in: Int,
        accessTokenTimeMillis: Long,
        connectionManager: ConnectionManager,
        username: String,
        password: CharArray?
    ) {
        this.serverUrl = serverUrl
        this.tenant = tenant
        this.accessToken = accessToken
        this.refreshToken = refreshToken
        this.scope = scope
        this.tokenType = tokenType
        this.expiresIn = expires_in
        // Must be the time the access token was issued, because the expiry check measures elapsed
        // time from it.
        this.accessTokenTimeMillis = accessTokenTimeMillis
        this.connectionManager = connectionManager
    }

    override suspend fun connect(): ConnectionResult {

        LoggerProvider.debug("Connecting via OAuth", tag)
        LoggerProvider.info("Connecting via OAuth", tag)
        // Never reassigned; every successful path returns this Connected result.
        var connectionResult: ConnectionResult = ConnectionSuccess(NetworkStatus.Connected)

        var response: Response<String>? = null

        try {
            // Built first because getOAuthUrl calls fetchOauth on this service.
            connServiceForSAC = SACApplication.app.connectionComponent(getUser()).createConnectionService()

            //oAuthUrlResponse
            val url = getOAuthUrl()

            // A null url means fetchOauth did not succeed, and getOAuthUrl has already set error.
            if (url == null)
                return ConnectionFailure(error)

            LoggerProvider.debug("OAuth URL fetched", tag)
            LoggerProvider.info("OAuth URL fetched", tag)
            connServiceForOAuthServer =
                SACApplication.app.connectionComponent(url).createConnectionService()

            if (accessToken == null && refreshToken == null) {
                if (!loadAccessToken()) {
                    LoggerProvider.info("OAuth Connection Failed to fetch Access Token", tag)
                    return ConnectionFailure(error)
                }
            }
            else if (isAccessTokenExpired()) {
                LoggerProvider.debug("AccessToken has expired, fetch a new token", tag)
                LoggerProvider.info("OAuth AccessToken has expired, fetch a new token", tag)
                // A failed refresh logs the user off, so stored tokens are not reused on the next
                // attempt.
                if (!renewTokens()) {
                    LoggerProvider.info("OAuth Connection Failed to renew Access token, user needs to be logged off", tag)
                    connectionManager?.logOff()
                    return ConnectionFailure(error)
                }
            }

            // Reached when, for example, only a refresh token was configured and it has not
            // expired, so no token was fetched.
            if (accessToken == null) {
                return ConnectionFailure(error)
            }

            // With tokenType "Bearer" and token abc, the header becomes "Bearer abc".
            val authToken =  "$tokenType ${String(accessToken!!)}"

            //rootResponse
            response = connServiceForSAC.fetchRoot(authToken)
            if(!response.isSuccessful){
                LoggerProvider.info("OAuth Failed to fetch user's authorization cookies", tag)

                val incomingError = ErrorUtils.fromResponse(response, "HTTP_500_CONNECTION")
                // HTTP_500_3000 is passed through unchanged; any message id containing HTTP_401
                // becomes a plain HTTP_401 error; everything else becomes the generic connection
                // error.
                error = when {
                    (incomingError.messageId == "HTTP_500_3000") -> incomingError
                    incomingError.messageId.contains("HTTP_401") -> ErrorUtils.fromResponse(
                        null,
                        "HTTP_401"
                    )
                    else -> ErrorUtils.fromResponse(null, "HTTP_500_CONNECTION")
                }

                LogUtil.logFailure(
                    "Failed to fetch user's authorization cookies -- ${
                        ErrorUtils.toJson(
                            incomingError
                        )
                    }", tag
                )
                return ConnectionFailure(error)
            }

            //loginResponse
            response = connServiceForSAC.logon()
            val loginResp = response.body()
            // An empty body fails here; a null body makes the non-null assertion throw, which the
            // generic Exception handler turns into GENERIC_LOGIN_EXCEPTION.
            if (!response.isSuccessful || !loginResp?.isNotEmpty()!!) {
                LoggerProvider.info("OAuth Failed to fetch user session", tag)
                error = ErrorUtils.fromResponse(response, "HTTP_500_CONNECTION")
                LogUtil.logFailure(
                    "Failed to fetch user session -- ${
                        ErrorUtils.toJson(
                            ErrorUtils.fromResponse(response, "HTTP_500_CONNECTION")
                        )
                    }", tag
                )
                return ConnectionFailure(error)
            }

            // The session has to be updated before the feature flags are loaded from it and before
            // the tenant id is read from it.
            sacSessionManager.updateSession(loginResp ?: "")
            FeatureFlags.loadFromSession()

            var sacVersion: String = ""
            val sacLocalizationInfo = sacSessionManager.sessionData?.tenantInfo?.tenantId
            if (sacLocalizationInfo != null) {
                sacVersion = sacLocalizationInfo
            }
            // The tenant is the one of the session. An empty string is stored when the session has
            // none.
            setTenant(sacVersion)


            // A missing "user" object or "userName" throws JSONException and ends in the
            // parse-error branch, even though the session was already updated.
            val result = JSONObject(loginResp ?: "{}")
            val userDetails = result.getJSONObject("user")

            ConnectionSettings.INSTANCE.setToken(userDetails.getString("userName"))
            LoggerProvider.debug("Connection Successful", tag)
            LoggerProvider.info("OAuth Connection Successful", tag)
            return connectionResult
        } catch (e :JSONException){
            error = ErrorUtils.fromResponse(null, "RESPONSE_PARSE_EXCEPTION_REQUIRES_LOGIN")
            val msg = "Connection failed during response parsing -- ${ErrorUtils.toJson(ErrorUtils.fromResponse(response, "RESPONSE_PARSE_EXCEPTION_REQUIRES_LOGIN"))}"
            LoggerProvider.error(tag, msg,e)
            return ConnectionFailure(error)
        } catch (e: SocketException){
                error = ErrorUtils.fromResponse(null, "SOCKET_EXCEPTION_REQUIRES_LOGIN")
                val msg = "Connection failed while requesting the endpoint -- ${ErrorUtils.toJson(ErrorUtils.fromResponse(response, "SOCKET_EXCEPTION_REQUIRES_LOGIN"))}"
                LoggerProvider.error(tag, msg,e)
                return ConnectionFailure(error)
        } catch (e: Exception) {
            // Also covers an unset authorizationCode, whose first read throws.
            error = ErrorUtils.fromException(e, "GENERIC_LOGIN_EXCEPTION")
            val msg = "Connection Failed due to some exception -- ${ErrorUtils.toJson(ErrorUtils.fromResponse(response, "GENERIC_LOGIN_EXCEPTION"))}"
            LoggerProvider.error(tag, msg,e)
            return ConnectionFailure(error)
        }
    }

    /**
     * Returns the base URL for token calls, or null with error set. It also stores a logout URL
     * under LOGOUT_URL in the LOGOUT_PREF preferences.
     */
    private suspend fun getOAuthUrl(): String? {

        var oAuthUrl: String? = null
        val oAuthUrlResponse = connServiceForSAC.fetchOauth()

        if (oAuthUrlResponse.isSuccessful) {

            val oAuthUrlResponseString = oAuthUrlResponse.body() ?: "{}"
            val json = JSONObject(oAuthUrlResponseString)
            // Server returned a serverUrl which could be different from the one user gave
            val sUrl = json.optString("tenantUrl")
            // An absent or empty tenantUrl keeps the serverUrl from configure.
            if (!sUrl.isNullOrEmpty()) {
                serverUrl = sUrl
            }

            if (json.optBoolean("cloudFoundry")) {
                // Cloud Foundry: logout goes through tenantUrl, the token endpoint comes from tokenUrl
                val logoutUrl = json.getString("tenantUrl") + "/sso/logout"
                SACApplication.appContext.getSharedPreferences(
                    "LOGOUT_PREF",
                    MODE_PRIVATE
                ).edit().putString("LOGOUT_URL", logoutUrl).apply()
                oAuthUrl = json.getString("tokenUrl")
                // removeSuffix leaves the value as it is when it does not end in api/v1/token.
                oAuthUrl = oAuthUrl.removeSuffix("api/v1/token");
            }
            else {
                // Otherwise the baseUrl is the OAuth url and the logout page lives under it
                oAuthUrl = json.getString("baseUrl");
                // logout.jsp is appended with no separator, so the trailing character of baseUrl
                // decides the resulting path.
                val logoutUrl = oAuthUrl + "logout.jsp"
                val sharedPreferences =
                    SACApplication.appContext.getSharedPreferences(
                        "LOGOUT_PREF", MODE_PRIVATE
                    )
                sharedPreferences.edit().putString("LOGOUT_URL", logoutUrl).apply()
            }
        } else {
            // The stored error is generic; the response details go only to the log.
            error = ErrorUtils.fromResponse(null, "HTTP_500_CONNECTION")
            val msg = "Failed fetch oAuth endpoints -- ${ErrorUtils.toJson(ErrorUtils.fromResponse(oAuthUrlResponse, "HTTP_500_CONNECTION"))}"
            LoggerProvider.error(tag, msg,null)
        }

        return oAuthUrl
    }

    /**
     * Counts a token as expired 60 seconds before its stated lifetime ends. With expiresIn 3600,
     * 3541 elapsed seconds gives 3541 > 3540, which is expired. 3540999 ms truncates to 3540,
     * which is not.
     */
    fun isAccessTokenExpired() : Boolean {
        val c: Calendar = Calendar.getInstance()
        val currentTimeMillis = c.timeInMillis
        val elapsedTime = currentTimeMillis - accessTokenTimeMillis
        return ((elapsedTime / 1000) > (expiresIn - 60))
    }

    private suspend fun loadAccessToken(): Boolean {
        // Starts as true and is cleared only on a non-successful response or a parse failure.
        var success = true
        val authConfig = AuthConfig.getAuthConfig()
        val clientId = authConfig.getClientId()
        val clientSecret = authConfig.getClientSecret()
        // Reads the shared authorizationCode, which must have been set beforehand or the read
        // throws.
        var response = connServiceForOAuthServer.exchangeCode(authorizationCode, clientId,
            authConfig.redirectUri, "authorization_code", AuthConfig.encodeBasicAuth(clientId, clientSecret))
        if (response.isSuccessful) {
            try {
                LoggerProvider.debug("Access token fetch was successful", tag)
                LoggerProvider.info("OAuth Access token fetch was successful", tag)
                val loginResp = response.body() ?: "{}"
                val oAuthResponse = JSONObject(loginResp)
                storeTokens(oAuthResponse)
            } catch (e: JSONException) {
                error = ErrorUtils.fromResponse(null, "RESPONSE_PARSE_EXCEPTION_REQUIRES_LOGIN")
                val msg = "Failed to parse access token : ${ErrorUtils.toJson(ErrorUtils.fromResponse(response, "RESPONSE_PARSE_EXCEPTION_REQUIRES_LOGIN"))}"
                LoggerProvider.error(tag, msg,e)
                success = false
            }
        } else {
            error = ErrorUtils.fromResponse(null, "HTTP_500_CONNECTION")
            val msg = "Failed to fetch access token -- ${ErrorUtils.toJson(ErrorUtils.fromResponse(response, "HTTP_500_CONNECTION"))}"
            success = false
            LoggerProvider.error(tag, msg,null)
        }

        return success
    }

    /**
     * Returns false without setting error when there is no refresh token to send.
     */
    private suspend fun renewTokens(): Boolean {
        var success = false
        if (refreshToken != null) {
            val refToken = String(refreshToken!!)
            val authConfig: AuthConfig = AuthConfig.getAuthConfig()
            var response =
                connServiceForOAuthServer.refreshToken("refresh_token", refToken, AuthConfig.encodeBasicAuth(authConfig.getClientId(), authConfig.getClientSecret()))
            if (response.isSuccessful) {
                try {
                    LoggerProvider.debug("Renew Access token was successful", tag)
                    val loginResp = response.body() ?: "{}"
                    val oAuthResponse = JSONObject(loginResp)
                    storeTokens(oAuthResponse)
                    success = true
                } catch (e: JSONException) {
                    error = ErrorUtils.fromResponse(null, "RESPONSE_PARSE_EXCEPTION_REQUIRES_LOGIN")
                    val msg = "Failed to parse renewed access token : ${ErrorUtils.toJson(ErrorUtils.fromResponse(response, "RESPONSE_PARSE_EXCEPTION_REQUIRES_LOGIN"))}"
                    LoggerProvider.error(tag, msg,e)
                    success = false
                }
            } else {
                error = ErrorUtils.fromResponse(null, "HTTP_500_CONNECTION")
                val msg = "Failed to renew access token -- ${ErrorUtils.toJson(ErrorUtils.fromResponse(response, "HTTP_500_CONNECTION"))}"
                LoggerProvider.error(tag, msg,null)
                success = false
            }
        }
        return success
    }

    /**
     * Replaces the tenant that configure stored; connect calls this with the session's tenant id.
     */
    fun setTenant(c1: String) {
        tenant = c1
    }

    companion object {
        /**
         * Shared by every instance and lateinit, so it has to be assigned before a first-time
         * connect reaches loadAccessToken.
         */
        lateinit var authorizationCode: String
    }

    @SuppressLint("DefaultLocale")
    private fun storeTokens(jsonObject: JSONObject) {
        // The fields are overwritten one at a time, so a key missing further down throws after the
        // earlier fields have already changed.
        accessToken = (jsonObject.getString("access_token")).toCharArray()
        refreshToken = (jsonObject.getString("refresh_token")).toCharArray()
        scope = jsonObject.getString("scope")
        val tokenTypeStr = jsonObject.getString("token_type") // bearer
        // Upper-cases only the first character using the default locale, so "bearer" becomes
        // "Bearer" for the header in connect.
        tokenType = tokenTypeStr.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(
                    Locale.getDefault()
                ) else it.toString()
        } // Bearer
        expiresIn = jsonObject.getInt("expires_in")
        // Takes the issue time from the local clock when the response is parsed, not from the
        // server.
        accessTokenTimeMillis = Calendar.getInstance().timeInMillis
    }
}
