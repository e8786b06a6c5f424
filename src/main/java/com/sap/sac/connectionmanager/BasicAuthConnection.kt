/*
 * Signs on to a server by HTTP basic authentication. On success it loads the returned session and
 * the feature flags and stores the user name as the connection token. configure must run first,
 * because it fills in the server URL, tenant and credentials that connect reads. connect builds a
 * connection service for that URL, calls logon, and maps every outcome to a ConnectionResult
 * instead of throwing. The last failure is also kept in the error field.
 */
package com.sap.sac.connectionmanager

import com.sap.sac.error.ApplicationError
import com.sap.sac.error.ErrorUtils
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SACSessionManager
import app.di.SacComponent
import app.features.FeatureFlags
import java.net.SocketException
import logging.LoggerProvider
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/**
 * Signs on with a user name and password (HTTP basic authentication, added to each request by
 * CookieInterceptor while this is the active connection) to a tenant of the server.
 */
class BasicAuthConnection : ConnectionClient {
    private val type = ConnectionType.Basic
    private var serverUrl: String = ""
    private var tenant: String = ""
    /**
     * CookieInterceptor reads this while this is the active connection; an empty value means no
     * Authorization header is added.
     */
    var username: String = ""
    var password: CharArray = CharArray(0)
    private var connectionManager: ConnectionManager? = null
    private var error: ApplicationError? = null
    private val tag = BasicAuthConnection::class.java

    val connectionType: ConnectionType
        get() = type

    val connectionName: String
        get() = tenant

    /**
     * The arguments map crosswise: userName becomes the tenant, alias the user name, and secret
     * the password. The password and token arguments are ignored, and a null becomes an empty
     * value.
     */
    override fun configure(
        url: String?,
        userName: String?,
        password: CharArray?,
        token: CharArray?,
        scheme: String?,
        path: String?,
        port: Int,
        timeout: Long,
        connectionManager: ConnectionManager?,
        alias: String?,
        secret: CharArray?
    ) {
        this.serverUrl = url ?: ""
        this.tenant = userName ?: ""
        this.username = alias ?: ""
        this.password = secret ?: CharArray(0)
        this.connectionManager = connectionManager
    }

    /** The Authorization header of these credentials. */
    fun authorization(): String = AuthConfig.encodeBasicAuth(username, String(password))

    override suspend fun connect(): ConnectionResult {
        LoggerProvider.info("Connecting via Basic Auth", tag)
        var response: Response<String>? = null
        try {
            // A new service is built on every call, bound to the server URL configured at that
            // moment.
            val service = SACApplication.app.connectionComponent(serverUrl).createConnectionService()
            response = service.logon()
            val loginResp = response.body()
            // A 2xx answer with a null or empty body also fails, because there is no session to
            // load from it.
            if (!response.isSuccessful || loginResp.isNullOrEmpty()) {
                error = ErrorUtils.fromResponse(response, "HTTP_500_CONNECTION")
                LoggerProvider.error(tag, "Failed to fetch user session -- ${ErrorUtils.toJson(error!!)}", null)
                return ConnectionFailure(error)
            }
            val sessionManager =
                (SACApplication.app.getAppComponent() as SacComponent).sessionManagerProvider.get()
            sessionManager.loadSession(loginResp)
            FeatureFlags.loadFromSession()

            // A body without a "user" object or without "userName" throws JSONException. That is
            // reported as a parse failure below, even though loadSession has already run with the
            // body.
            val userDetails = JSONObject(loginResp).getJSONObject("user")
            ConnectionSettings.INSTANCE.setToken(userDetails.getString("userName"))
            LoggerProvider.info("Basic Auth Connection Successful", tag)
            return ConnectionSuccess(NetworkStatus.Connected)
        } catch (e: JSONException) {
            error = ErrorUtils.fromResponse(null, "RESPONSE_PARSE_EXCEPTION_REQUIRES_LOGIN")
            LoggerProvider.error(tag, "Connection failed during response parsing", e)
            return ConnectionFailure(error)
        } catch (e: SocketException) {
            error = ErrorUtils.fromResponse(null, "SOCKET_EXCEPTION_REQUIRES_LOGIN")
            LoggerProvider.error(tag, "Connection failed while requesting the endpoint", e)
            return ConnectionFailure(error)
        } catch (e: Exception) {
            error = ErrorUtils.fromException(e, "GENERIC_LOGIN_EXCEPTION")
            LoggerProvider.error(tag, "Connection Failed due to some exception", e)
            return ConnectionFailure(error)
        }
    }

    /**
     * Returns the server URL, just as getHost and getServerUrl do.
     */
    override fun getUser(): String = serverUrl

    override fun getType(): ConnectionType = type

    override fun getHost(): String = serverUrl

    override fun getServerUrl(): String = serverUrl

    override fun getTenant(): String = tenant
}
