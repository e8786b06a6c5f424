/*
 * Manages the app's one server connection: it probes a server URL to choose between the no-auth,
 * OAuth and basic clients, signs in through the chosen client, and reads the server version and ui
 * config. On success it saves the connection to a key-value store, and restoreConnection later
 * rebuilds the connection from that store. State is shared through conn, connectionService and the
 * ConnectionMonitor fields (connection, networkStatus, cookies, xsrfToken, version).
 * checkConnectionType or restoreConnection must set conn and connectionService before connect
 * runs. logout copies the token, cookies and XSRF token before reset wipes them, then sends the
 * server logouts in the background.
 */
package com.sap.sac.connectionmanager

import android.net.Uri
import android.webkit.CookieManager
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.defaults.DefaultFileManager
import com.sap.sac.error.ApplicationError
import app.features.FeatureFlags as FeatureManager
import com.sap.sac.lifecyclemanager.LifecycleFlags as LifecycleState
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SACSessionManager
import com.sap.sac.story.StoryWebViewManager
import com.sap.sac.caltenex.CalteNexSettings
import com.sap.sac.version.Version
import com.sap.sac.error.ErrorUtils.ErrorFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.LoggerProvider as AppLogger
import logging.LoggerProvider as LoggerHolder
import org.json.JSONException
import org.json.JSONObject
import com.sap.sac.apppassword.AppPasswordUtils as PasscodeManager
import com.sap.sac.connectionmanager.ConnectionState as ConnectionMonitor
import retrofit2.Response
import storage.KeyValueStore as ActiveUserStore
import app.jalmemex.JalmeMex
import com.sap.sac.version.VersionComparator
import java.net.SocketException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlin.text.Regex

/**
 * The three ConnectionClient arguments are the only clients conn is ever set to here. Each one is
 * cast to NoAuthConnection, OAuthConnection or BasicAuthConnection before configure, so passing
 * another implementation makes those casts throw ClassCastException. The connection store holds
 * the saved connection and version; the search store is only ever cleared, by resetDatabase.
 */
class ConnectionManager(
    private val onSessionChange : SessionHandler,
    private val connNone : ConnectionClient,
    private val connOAuth : ConnectionClient,
    private val connBasic : ConnectionClient,
    private val scpKeyValueConnectionDBStore: ActiveUserStore,
    private val scpKeyValueSearchDBStore: ActiveUserStore,
    defaultSettingsUtils: DefaultFileManager,
    private val managedConfiguration: ManagedConfiguration,
    private val jalmeMex: JalmeMex,
    private val sacSessionManager: SACSessionManager
) {

    companion object {

        // Extracts the "yyyy.x.y" version from the configured ui assets path
        fun parseCalteNexVersion(configJSON: String?): String? {
            // A null config is read as "{}", giving null. Null is also returned for an empty path
            // or a path without the pattern. For example, "…/calteNex-2024.3.1/" yields
            // "2024.3.1". Malformed JSON throws JSONException to the caller.
            val obj = JSONObject(configJSON ?: "{}")
            val calteNexPath = obj.optString("calteNexPath", "")
            var version: String? = null
            if (!calteNexPath.isEmpty()) {
                // The year part must be exactly four digits, while minor and revision take any
                // number of digits; only the first match in the path counts.
                val regex = Regex("calteNex-([0-9]{4}\\.[0-9]+\\.[0-9]+)")
                val matches = regex.find(calteNexPath)
                version = matches?.groupValues?.get(1)
            }
            return version
        }
    }

    /**
     * Built for one server URL by checkConnectionType or restoreConnection, or handed in through
     * setConnectionService. connect and both logout requests use it, so connect throws
     * UninitializedPropertyAccessException if none of these ran first.
     */
    private lateinit var connectionService: ConnectionApi

    /**
     * Set only by checkConnectionType on an OAuth answer, where optString turns a missing field
     * into an empty string; later failed probes leave the old value in place.
     */
    var authorizationUrl : String? = null
    /**
     * The client that the next connect, save or logout works with. Each assignment in this class
     * is paired with a call that hands the same client to ConnectionMonitor.
     */
    lateinit var conn: ConnectionClient

    /**
     * Set by connect from the version response. updateCalteNexLocation reads its parts, and a
     * later response without a version object keeps the earlier value.
     */
    lateinit var version : Version
    /**
     * Holds only the parsed yyyy.x.y version, not the path itself; it is null when the ui config
     * has no matching path.
     */
    var calteNexPath: String? = null

    lateinit var storySACWebViewManager: StoryWebViewManager
    /**
     * Read only by applyManagedConfiguration: while false it picks the OAuth client for the
     * managed URL, and once true it picks the no-auth client.
     */
    var managedConfigUsed = false

    /**
     * Starts as NotConnected. The methods here write it and then copy it to
     * ConnectionMonitor.networkStatus, while the status setter below writes only this field.
     */
    var networkStatus: NetworkStatus = NetworkStatus.NotConnected

    /** The active connection, or null before one was restored or chosen (e.g. after process death). */
    val currentConnection: ConnectionClient?
        get() = if (this::conn.isInitialized) this.conn else null

    /**
     * Failed and NotConnected both read as false.
     */
    val isConnected: Boolean
        get() = networkStatus == NetworkStatus.Connected

    /** Set while a log off the user asked for is on its way. */
    var logOffPending = false

    /** The system id the session settings report (SYSTEM_ID), if any. */
    val systemId: String?
        get() = sacSessionManager.sessionData?.sessionConfig?.settings?.get("SYSTEM_ID")?.toString()

    // The names the screens and the app password code use for the members above and below.
    var status: NetworkStatus
        get() = networkStatus
        set(value) {
            networkStatus = value
        }
    /**
     * oAuthConnection and defaultClient always return the injected OAuth and basic clients,
     * whatever conn currently points to.
     */
    val oAuthConnection: ConnectionClient
        get() = connOAuth
    val defaultClient: ConnectionClient
        get() = connBasic
    val url: String?
        get() = authorizationUrl

    /**
     * These aliases forward to the methods below with the same arguments. disconnect, signOut and
     * logOff all run the full logout, and loadConnections and onLogonSucceeded both rerun
     * restoreConnection.
     */
    suspend fun checkConnection() = connect()
    suspend fun checkServerUrl(uri: String) = checkConnectionType(uri)
    /** After the app passcode is set up (its stores now open with a key), the active connection is saved. */
    fun clearActiveConnection() = saveConnectionToDb()
    fun disconnect() = logout()
    fun signOut() = logout()
    fun logOff() = logout()
    fun loadConnections() = restoreConnection()
    fun onLogonSucceeded() = restoreConnection()

    /**
     * Tag passed to most of the log calls in this class.
     */
    private val connectionManagerClass: Class<ConnectionManager> = ConnectionManager::class.java
    /**
     * Handed to the configure calls; restoreConnection passes this directly, which is the same
     * object.
     */
    private val self = this


    /**
     * Decides how a server URL is signed into. It asks for authorization info: a successful answer
     * means OAuth and stores authorizationUrl, and a 404 followed by a successful basic-auth check
     * means Basic. Any other status, and any exception, returns Failed together with an error.
     */
    suspend fun checkConnectionType(uri: String): Pair<ConnectionType, ApplicationError?> {
        // This value never changes, so every return other than the OAuth and Basic ones hands back
        // Failed.
        val connectionType = ConnectionType.Failed
        var error: ApplicationError? = null
        var response: Response<String>? = null

        // conn is switched before the probe, so even a failed probe leaves the no-auth client for
        // uri active.
        this.conn = connNone
        ConnectionMonitor.updateConnection(this.conn)
        (this.conn as NoAuthConnection).configure(uri, "", null, null, null, null, 0, Long.MAX_VALUE, self, "", null)

        try {
            // The service is replaced for every probed URL, and connect later uses the service
            // built here.
            setConnectionService(
                SACApplication.app
                    .connectionComponent(uri)
                    .createConnectionService()
            )

            val js = this.connectionService
            val info = js.getAuthorizationInfo()
            response = info
            if (!info.isSuccessful) {
                // A 404 means the server does not offer OAuth, so basic authentication is checked next
                if (info.raw().code == 404) {
                    val basicRes = js.checkBasicAuth()
                    if (basicRes.isSuccessful) {
                        LoggerHolder.sLogger.info("ConnectionType is Basic-Auth", connectionManagerClass)
                        LoggerHolder.sLogger.debug("ConnectionType is Basic-Auth", connectionManagerClass)
                        return Pair(ConnectionType.Basic, null)
                    }
                    AppLogger.log(connectionManagerClass, "Check ConnectionType Error: ${info.errorBody()}")
                    LoggerHolder.sLogger.debug("Check ConnectionType Error: ${info.errorBody()}", connectionManagerClass)
                    // When the basic-auth check also fails, the returned error is built from the
                    // authorization response, not from the basic-auth one.
                    return Pair(connectionType, ErrorFactory.fromResponse(info, "DEFAULT_FALLBACK_ERROR"))
                }
                LoggerHolder.sLogger.error(
                    connectionManagerClass,
                    "Check ConnectionType Error: ${info.errorBody()}",
                    null
                )
                return Pair(connectionType, ErrorFactory.fromResponse(info, "DEFAULT_FALLBACK_ERROR"))
            }
            // A null body is parsed as {}, which still counts as OAuth with an empty
            // authorizationUrl. A body that isn't JSON goes to the JSONException branch.
            val json = JSONObject(info.body() ?: "{}")
            authorizationUrl = json.optString("authorizationUrl")
            LoggerHolder.sLogger.info("Authorization URL fetched, Connection type is OAuth", connectionManagerClass)
            LoggerHolder.sLogger.debug("Authorization URL fetched, Connection type is OAuth", connectionManagerClass)
            return Pair(ConnectionType.OAuth, null)
        } catch (e: JSONException) {
            error = ErrorFactory.fromResponse(null, "RESPONSE_PARSE_EXCEPTION_REQUIRES_LOGIN")
            LoggerHolder.sLogger.error(
                connectionManagerClass,
                "The response content type was not valid or expected -- " +
                    ErrorFactory.toJson(ErrorFactory.fromResponse(response, "RESPONSE_PARSE_EXCEPTION_REQUIRES_LOGIN")),
                e
            )
        } catch (e: SocketException) {
            error = ErrorFactory.fromResponse(null, "SOCKET_EXCEPTION_REQUIRES_LOGIN")
            LoggerHolder.sLogger.error(
                connectionManagerClass,
                "The response content type was not valid or expected -- " +
                    ErrorFactory.toJson(ErrorFactory.fromResponse(response, "SOCKET_EXCEPTION_REQUIRES_LOGIN")),
                e
            )
        } catch (e: UnknownHostException) {
            // Only this branch and the generic one build the returned error from the exception;
            // the others build it from a key alone.
            error = ErrorFactory.fromException(e, "UNKNOWN_HOST_EXCEPTION")
            LoggerHolder.sLogger.error(
                connectionManagerClass,
                "There is no host associated with the provided address -- " +
                    ErrorFactory.toJson(ErrorFactory.fromResponse(response, "UNKNOWN_HOST_EXCEPTION")),
                e
            )
        } catch (e: SSLHandshakeException) {
            error = ErrorFactory.fromResponse(null, "SSL_ERROR")
            LoggerHolder.sLogger.error(
                connectionManagerClass,
                "A SSL validation error occurred -- " +
                    ErrorFactory.toJson(ErrorFactory.fromResponse(response, "GENERIC_LOGIN_EXCEPTION")),
                e
            )
        } catch (e: IllegalArgumentException) {
            error = ErrorFactory.fromResponse(null, "INVALID_URL")
            LoggerHolder.sLogger.error(
                connectionManagerClass,
                "The URL provided seems to be not in the right format- " +
                    ErrorFactory.toJson(ErrorFactory.fromResponse(response, "GENERIC_LOGIN_EXCEPTION")),
                e
            )
        } catch (e: Exception) {
            error = ErrorFactory.fromException(e, "GENERIC_LOGIN_EXCEPTION")
            LoggerHolder.sLogger.error(
                connectionManagerClass,
                "The response content type was not valid or expected -- " +
                    ErrorFactory.toJson(ErrorFactory.fromResponse(response, "GENERIC_LOGIN_EXCEPTION")),
                e
            )
        }
        // Reached only after a catch, so error is set here.
        return Pair(connectionType, error)
    }

    // Clears the story web view cache when the server version differs from the stored one
    fun storeVersion(version: Version) {
        try {
            // A closed store gives null, which never equals the new version, so in that case the
            // cache is cleared on every call.
            val oldVersion =
                if (this.scpKeyValueConnectionDBStore.isOpen())
                    this.scpKeyValueConnectionDBStore.getVersion(SettingsKeys.version)
                else null
            if (oldVersion != version) {
                this.storySACWebViewManager.clearCache()
            }
        } catch (e: Exception) {
            LoggerHolder.sLogger.info("Failed to write in connectionDBStore", connectionManagerClass)
        }
    }


    /**
     * Signs in with conn and then checks the server. With no network it returns the current status
     * and no error, without touching anything. Otherwise it clears cookies, XSRF token and
     * session, lets conn.connect() sign in, and on success reads version and ui config through
     * connectionService. Only a readable version at or above the minimum, or with the bypass flag
     * on, yields Connected. Errors from the version and config requests themselves are not caught
     * here.
     */
    suspend fun connect(): Pair<NetworkStatus, ApplicationError?> {


        if (!onSessionChange.isNetworkAvailable()) {
            return Pair(this@ConnectionManager.networkStatus, null)
        }
        // Cleared before sign in, so nothing left from an earlier session is sent or copied into
        // the web view below.
        ConnectionMonitor.xsrfToken = null
        ConnectionMonitor.cookies = LinkedHashMap()

        onSessionChange.clearSession()

        var error: ApplicationError? = null
        var status = NetworkStatus.Failed

        //step 1 login
        val innerConnectionService = this.conn.connect()

        //step 2 fetch version
        when (innerConnectionService) {
            is ConnectionSuccess -> {
                val service = this.connectionService
                val info = service.getVersionInfo()
                // Both requests run before either result is checked; the config body is read only
                // when the version request succeeded.
                val config = service.getUiConfig()
                // The web view's pages go to the server in the session the sign-in opened.
                ConnectionMonitor.cookies.forEach { (name, value) -> CookieManager.getInstance().setCookie(this.conn.getServerUrl(), "$name=$value") }
                if (info.isSuccessful) {
                    try {
                        // A null body reads as {}, which has no version object, so json is null.
                        val json = JSONObject(info.body() ?: "{}").optJSONObject("version")
                        if (json != null) {
                            this.version = Version(
                                json.optInt("major"),
                                json.optInt("minor"),
                                json.optInt("revision"),
                                json.optString("extension"),
                                json.optBoolean("qrc")
                            )
                            ConnectionMonitor.version = version
                            // Must run before saveServerVersion overwrites the stored version; in
                            // the other order the comparison would always find the two versions
                            // equal and never clear the cache.
                            storeVersion(version)
                            saveServerVersion(version)
                            // Flags are updated before the minimum-version check below, so the
                            // bypass flag is read for this server version.
                            FeatureManager.updateFeatureFlags(version)
                        }

                        // Runs even when the version object was missing, so calteNexPath always
                        // reflects the latest config response.
                        this.calteNexPath = parseCalteNexVersion(
                            config.body()
                        )
                        // Throws only when no version has ever been set on this manager; a later
                        // response without a version object keeps the earlier version and passes
                        // this check.
                        if (!this::version.isInitialized) {
                            throw JSONException("No version object in the version response")
                        }

                        // A compare result below zero means the server is older than
                        // MINIMUM_SERVER_VERSION. Such a server gives VERSION_ERROR and the status
                        // stays Failed, unless the bypass flag is on.
                        if (VersionComparator.compare(version, VersionComparator.MINIMUM_SERVER_VERSION) < 0 &&
                            !FeatureManager.isFeatureEnabled("FEATURE_BYPASS_VERSION_CHECK")
                        ) {
                            error = ErrorFactory.fromResponse(null, "VERSION_ERROR")
                            LoggerHolder.sLogger.error(
                                connectionManagerClass,
                                "server version is older-- " +
                                    ErrorFactory.toJson(ErrorFactory.fromResponse(info, "VERSION_ERROR")),
                                null
                            )
                        } else {
                            // Needs version to be set, which the check above ensures.
                            updateCalteNexLocation(config.body())
                            // The connection is saved and renewal started only when
                            // SACApplication.cachedBytes is non-null and either the passcode state
                            // is not NO_PASSCODE or the passcode was not skipped. Otherwise the
                            // call still reports Connected, but nothing is stored and no renewal
                            // runs.
                            if (SACApplication.cachedBytes != null &&
                                (PasscodeManager.getPasscodeState() != PasscodeState.NO_PASSCODE ||
                                    !PasscodeManager.isPasscodeSkipped())
                            ) {
                                saveConnectionToDb()
                                this.networkStatus = NetworkStatus.Connected
                                ConnectionMonitor.networkStatus = NetworkStatus.Connected
                                LoggerHolder.sLogger.info(
                                    "Session Renewal task was requested to start",
                                    connectionManagerClass
                                )
                                onSessionChange.startRenewal()
                            }
                            LifecycleState.isServerConnected = true
                            error = null
                            status = NetworkStatus.Connected
                        }
                    } catch (e: JSONException) {
                        // Also reached through the exception thrown above when no version was ever
                        // read.
                        error = ErrorFactory.fromResponse(null, "RESPONSE_PARSE_EXCEPTION")
                        LoggerHolder.sLogger.error(
                            connectionManagerClass,
                            "Failed to get Version Info -- " +
                                ErrorFactory.toJson(ErrorFactory.fromResponse(info, "RESPONSE_PARSE_EXCEPTION")),
                            e
                        )
                    }
                } else {
                    // Any unsuccessful version response maps to HTTP_500_CONNECTION, whatever its
                    // status code.
                    error = ErrorFactory.fromResponse(null, "HTTP_500_CONNECTION")
                    LoggerHolder.sLogger.error(
                        connectionManagerClass,
                        "Failed to connect to server -- " +
                            ErrorFactory.toJson(ErrorFactory.fromResponse(info, "HTTP_500_CONNECTION")),
                        null
                    )
                }

            }

            is ConnectionFailure -> {
                // The failed client's server URL is carried over to the no-auth client, so conn
                // keeps pointing at the same server.
                val url = this.conn.getServerUrl()
                this.conn = this.connNone
                ConnectionMonitor.connection = this.connNone
                (this.connNone as NoAuthConnection).configure(
                    url, "", null, null, null, null, 0, Long.MAX_VALUE, self, "", null
                )
                this.networkStatus = NetworkStatus.NotConnected
                ConnectionMonitor.networkStatus = this.networkStatus
                error = innerConnectionService.error
            }
        }
        // Whatever a branch set above, the stored and returned status is the local one. It is
        // Connected only when the version check passed, and Failed otherwise, including after a
        // ConnectionFailure.
        this.networkStatus = status
        ConnectionMonitor.networkStatus = this.networkStatus

        LoggerHolder.sLogger.info("Connection status is ${this@ConnectionManager.networkStatus}", connectionManagerClass)

        LoggerHolder.sLogger.debug("Connected to Connection :", ConnectionManager::class.java)
        return Pair(this@ConnectionManager.networkStatus, error)
    }

    /**
     * Signs the user out locally at once and remotely in the background. It first reads the
     * connection type, access token, cookies and XSRF token, because the store clear and reset
     * below would lose them. It then empties the connection store except for the server URL and
     * fires the server logout requests. Finally it resets all local state without waiting for
     * those requests.
     */
    fun logout() {

        val connectionType = ConnectionMonitor.connection.type
        var token = ""
        val tenant = sacSessionManager.sessionData?.platform

        val cookies: StringBuilder = StringBuilder()

        // Each map entry prints as name=value, so two cookies a=1 and b=2 become a=1; b=2, the
        // form of a Cookie header.
        for (entry in ConnectionMonitor.cookies.entries) {
            if (cookies.isNotEmpty()) cookies.append("; ")
            cookies.append(entry)
        }
        val xsrf = ConnectionMonitor.xsrfToken

        if (this.scpKeyValueConnectionDBStore.isOpen()) {
            val url =
                this.scpKeyValueConnectionDBStore.getString(SettingsKeys.url, null) ?: ""
            token =
                this.scpKeyValueConnectionDBStore.getString(SettingsKeys.accessToken, null) ?: ""

            // Clearing also wipes the tokens and the saved version; only the URL can be written
            // back.
            this.scpKeyValueConnectionDBStore.clear()
            // Keep the server URL unless a universal link is being handled
            if (!this.jalmeMex.hasPendingLink) {
                this.scpKeyValueConnectionDBStore.put(
                    url,
                    SettingsKeys.url
                )
            }
        }
        // Scope for the XSRF logout; the mobile services logout uses its own scope, and neither
        // job is awaited.
        val coroutine = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        // The mobile services logout is sent only for the cloudFoundry platform with a stored
        // access token. A 204 counts as success, and anything else is only logged.
        if (tenant == "cloudFoundry" && token.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = this@ConnectionManager.connectionService.logoutMobileServices(
                        "Bearer $token",
                        cookies.toString()
                    )
                    if (response.raw().code != 204) {
                        val error: ApplicationError = ErrorFactory.fromResponse(response, "DEFAULT_FALLBACK_ERROR")
                        LoggerHolder.sLogger.warning("The logout action from mobile services failed",
                            connectionManagerClass
                        )
                        LoggerHolder.sLogger.warning("ApplicationError : " + ErrorFactory.toJson(error),
                            connectionManagerClass
                        )
                    } else {
                        LoggerHolder.sLogger.info("Logout from mobile services was a success",
                            connectionManagerClass
                        )
                    }
                } catch (e: Exception) {
                    val error2 = ErrorFactory.fromException(e, "GENERIC_EXCEPTION")
                    LoggerHolder.sLogger.warning("The logout action from mobile services failed",
                        connectionManagerClass
                    )
                    LoggerHolder.sLogger.warning("ApplicationError : " + ErrorFactory.toJson(error2),
                        connectionManagerClass
                    )
                }
            }


        }
        coroutine.launch {
            logoutFromSac(xsrf, cookies.toString())
        }

        // Runs right after the requests are launched; they already hold their own copies of the
        // cookie string and tokens, so clearing ConnectionMonitor does not affect them.
        this.reset()

        // connectionType was read before reset moved conn to the no-auth client; reading it after
        // reset would give the no-auth client's type.
        if (connectionType == ConnectionType.OAuth) {
            ConnectionMonitor.oauthLoggedOut = true
            ConnectionMonitor.loginRequired = true
        }

        // Mode 0 is private access; every key in CCSL_Prefs is removed.
        val p = SACApplication.appContext.getSharedPreferences(
            "CCSL_Prefs",
            0
        )
        p.edit().clear().apply()

        LoggerHolder.sLogger.info("The user is successfully logged out",
            connectionManagerClass
        )
    }

    private suspend fun logoutFromSac(xsrfToken: String?, cookies: String) {
        // Without an XSRF token nothing is sent.
        xsrfToken ?: return

        try {
            val response = this.connectionService.logoutXsrf(xsrfToken, cookies)
            // priorResponse is set when the HTTP client followed a redirect. So a 302 or 303
            // before the final response counts as success, as does a plain 200.
            val priorResponse = response.raw().priorResponse
            if (priorResponse?.code == 302 || priorResponse?.code == 303) {
                LoggerHolder.sLogger.info("XSRF Logout from SAC was a success",
                    connectionManagerClass
                )
            } else if (response.isSuccessful && response.raw().code == 200) {
                LoggerHolder.sLogger.info("XSRF Logout from SAC was a success",
                    connectionManagerClass
                )
            } else {
                val error = ErrorFactory.fromResponse(response, "DEFAULT_FALLBACK_ERROR")
                LoggerHolder.sLogger.warning("The logout action from SAC failed",
                    connectionManagerClass
                )
                LoggerHolder.sLogger.warning("ApplicationError : " + ErrorFactory.toJson(error),
                    connectionManagerClass
                )
            }
        } catch (e: Exception) {
            val error2 = ErrorFactory.fromException(e, "GENERIC_EXCEPTION")
            LoggerHolder.sLogger.warning("The logout action from SAC failed",
                connectionManagerClass
            )
            LoggerHolder.sLogger.warning("ApplicationError : " + ErrorFactory.toJson(error2),
                connectionManagerClass
            )
        }
    }

    /**
     * Returns the manager to a signed-out state while keeping the server URL on the no-auth
     * client. The steps run in order inside one try, so an exception stops the remaining steps and
     * is only logged. For example, a failing clearSession leaves conn and networkStatus unchanged.
     */
    fun reset() {
        try {
            this.resetDatabase()

            LoggerHolder.sLogger.info("Session Renewal timer was requested to stop", ConnectionManager::class.java)

            onSessionChange.stopRenewal()

            FeatureManager.resetFeatureFlags()

            ConnectionMonitor.xsrfToken = null
            ConnectionMonitor.cookies = LinkedHashMap()

            onSessionChange.clearSession()


            // conn may not be set yet, for example before any restore; in that case the remaining
            // steps still run.
            if (this::conn.isInitialized) {
                val serverUrl = this.conn.getServerUrl()
                this.conn = this.connNone

                ConnectionMonitor.connection = this.connNone

                (this.connNone as NoAuthConnection).configure(serverUrl, "", null, null, null, null,
                    0,
                    Long.MAX_VALUE,
                    self,
                    "",
                    null
                )
            }
            this.networkStatus = NetworkStatus.NotConnected
            ConnectionMonitor.networkStatus = this.networkStatus

            // A null callback means no notice is given when removal ends; flush then writes the
            // emptied cookie store to storage.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()

            LoggerHolder.sLogger.info("Retrofit client for ContentLib is reset", connectionManagerClass)

            // Web views are touched only on the main thread, so this runs later on
            // Dispatchers.Main, outside the try above.
            GlobalScope.launch(Dispatchers.Main) {
                storySACWebViewManager.resetWebViews()
            }

        } catch (e: Exception) {
            LoggerHolder.sLogger.error(
                connectionManagerClass,
                "Exception found while resetting the applicaiotion : " + e.message,
                null
            )
        }
    }

    /**
     * Clears only the search store, and only when it is open; the connection store is cleared by
     * logout.
     */
    fun resetDatabase() {
        try {
            if (this.scpKeyValueSearchDBStore.isOpen()) {
                this.scpKeyValueSearchDBStore.clear()
            }
        } catch (e: Exception) {
            LoggerHolder.sLogger.error(connectionManagerClass, "Exception found during db reset call: $e", null)
        }
    }

    /**
     * Writes conn's server URL and, for Basic and OAuth clients, their fields to the connection
     * store. Nothing is written while the store is closed, and conn must already be set. Other
     * connection types store only the URL.
     */
    fun saveConnectionToDb() {
        if (this.scpKeyValueConnectionDBStore.isOpen()) {
            this.scpKeyValueConnectionDBStore.put(
                this.conn.getServerUrl(),
                SettingsKeys.url
            )

            when(this.conn.type) {
                ConnectionType.Basic -> {

                    // A Basic type on a client that isn't a BasicAuthConnection writes nothing
                    // beyond the URL.
                    val connection = this.conn as? BasicAuthConnection

                    if (connection != null) {
                        // restoreConnection reads this ordinal back, with 1 selecting the basic
                        // client and 2 the OAuth one, so ConnectionType's order must keep those
                        // values.
                        this.scpKeyValueConnectionDBStore.put(
                            connection.connectionType.ordinal,
                            SettingsKeys.connectionType
                        )
                        this.scpKeyValueConnectionDBStore.put(
                            connection.connectionName,
                            SettingsKeys.connectionName
                        )
                        this.scpKeyValueConnectionDBStore.put(
                            connection.username,
                            SettingsKeys.username
                        )
                        this.scpKeyValueConnectionDBStore.put(
                            String(connection.password),
                            SettingsKeys.password
                        )
                    }
                }
                ConnectionType.OAuth -> {
                    val connection = this.conn as? OAuthConnection


                    if (connection != null) {
                        this.scpKeyValueConnectionDBStore.put(
                            connection.connectionType.ordinal,
                            SettingsKeys.connectionType
                        )
                        this.scpKeyValueConnectionDBStore.put(
                            connection.connectionName,
                            SettingsKeys.connectionName
                        )
                        // Null tokens are saved as empty strings.
                        this.scpKeyValueConnectionDBStore.put(
                            String(connection.accessToken ?: charArrayOf()),
                            SettingsKeys.accessToken
                        )
                        this.scpKeyValueConnectionDBStore.put(
                            String(connection.refreshToken ?: charArrayOf()),
                            SettingsKeys.refreshToken
                        )
                        this.scpKeyValueConnectionDBStore.put(
                            connection.clientId,
                            SettingsKeys.clientId
                        )
                        this.scpKeyValueConnectionDBStore.put(
                            connection.authorizationUrl,
                            SettingsKeys.authorizationUrl
                        )
                        this.scpKeyValueConnectionDBStore.put(
                            connection.hmacKeyId,
                            SettingsKeys.hmacKeyId
                        )
                        this.scpKeyValueConnectionDBStore.put(
                            connection.expiresOn,
                            SettingsKeys.expiresOn
                        )
                    }
                    // The reset preferences get the URL with SHOULD_LOGOUT set to false, even when
                    // the cast above failed.
                    val serverUrl = this.conn.getServerUrl()
                    val preferences = SACApplication.appContext.getSharedPreferences("RESET_PREF",
                        0)
                    preferences.edit().putBoolean("SHOULD_LOGOUT", false).putString(
                        "RESET_URL", serverUrl
                    ).apply()
                }
                else -> {}
            }
        }
        return
    }

    // Points the ui assets location at the configured path or at the server's default folder
    fun updateCalteNexLocation(configJSON: String?) {
        val obj = JSONObject(configJSON ?: "{}")
        val calteNexPath = obj.optString("calteNexPath", "")

        val assetsUriString: String
        // With no configured path, server URL S and version 2024.3.1, the URI becomes
        // S/sap/fpa/ui/ and the dir name calteNex-2024.3.1. version must already be set, or
        // reading it throws.
        if (calteNexPath.isNullOrBlank()) {
            assetsUriString = "${this.conn.getServerUrl()}/sap/fpa/ui"

            val dirName = "calteNex-${version.major}.${version.minor}.${version.revision}"
            CalteNexSettings.calteNexDirName = dirName
        } else {
            // The dir name is the last path segment, so a path ending in /calteNex-2024.3.1 gives
            // calteNex-2024.3.1. A path ending in a slash gives an empty name.
            val dirName = calteNexPath.split("/").last()
            CalteNexSettings.calteNexDirName = dirName

            assetsUriString = calteNexPath
        }

        // A slash is appended in both branches, so the URI always ends in /.
        CalteNexSettings.calteNexUri = Uri.parse("$assetsUriString/")
    }

    /**
     * Logs the version and then stores it under SettingsKeys.version when the store is open. For
     * example, major 2024, minor 3, revision 1, extension -x and qrc true log as 2024.3.1-x QRC =
     * true. A write error is only logged.
     */
    fun saveServerVersion(requiredVersion: Version) {
        val sb: StringBuilder = StringBuilder()

        sb.append("connected to server version ")
        sb.append(requiredVersion.major)
        sb.append('.')
        sb.append(requiredVersion.minor)
        sb.append('.')
        sb.append(requiredVersion.revision)
        sb.append(requiredVersion.extension ?: "")
        sb.append(" QRC = ")
        sb.append(requiredVersion.qrc)

        LoggerHolder.sLogger.info(sb.toString(), connectionManagerClass)

        try {
            if (this.scpKeyValueConnectionDBStore.isOpen()) {
                this.scpKeyValueConnectionDBStore.put(
                    requiredVersion,
                    SettingsKeys.version
                )
            }
        } catch (e: Exception) {
            LoggerHolder.sLogger.info("Failed to write in connectionDBStore", connectionManagerClass)
        }
    }

    fun setConnectionService(jsService: ConnectionApi) {
        this.connectionService = jsService
    }

    /**
     * Picks conn from the managed configuration. With the feature on and a managed URL, it picks
     * the OAuth client for that URL while managedConfigUsed is false, and the no-auth client for
     * it otherwise. Without either, it picks the no-auth client with an empty URL. It sets conn
     * and ConnectionMonitor.connection but builds no connectionService.
     */
    fun applyManagedConfiguration() {
        val isAdminConfigAvailable = FeatureManager.isFeatureEnabled("FEATURE_MANAGED_CONFIGURATION")
        if (isAdminConfigAvailable && this.managedConfiguration.serverUrl.isNotEmpty()) {
            if (!this.managedConfigUsed) {
                this.conn = this.connOAuth
                (this.connOAuth as OAuthConnection).configure(
                    this.managedConfiguration.serverUrl,
                    "",
                    null,
                    null,
                    null,
                    null,
                    0,
                    Long.MAX_VALUE,
                    self,
                    "",
                    null
                )

                ConnectionMonitor.connection = this.conn
                // Returns so the no-auth setup below doesn't replace the OAuth client.
                return
            }
            this.conn = this.connNone

            (this.connNone as NoAuthConnection).configure(this.managedConfiguration.serverUrl, "", null, null, null, null,
                0,
                Long.MAX_VALUE,
                self,
                "",
                null)

            ConnectionMonitor.connection = this.conn
        } else {
            this.conn = this.connNone
            (this.connNone as NoAuthConnection).configure("","",null,  null, null, null,
                0,
                Long.MAX_VALUE,
                self,
                "",
                null
            )

            ConnectionMonitor.connection = this.conn
        }
    }

    // Restores the saved connection from the connection store
    fun restoreConnection() {
        val managedConfig = this.managedConfiguration
        try {
            // A closed store falls back to the managed configuration.
            if (!this.scpKeyValueConnectionDBStore.isOpen()) {
                applyManagedConfiguration()
                return
            }
            val url =
                this.scpKeyValueConnectionDBStore.getString(SettingsKeys.url, null)
                    ?: ""
            // A stored URL that differs from a non-empty managed URL is signed out first and then
            // replaced by the managed setup.
            if (managedConfig.serverUrl
                    .isNotEmpty() && url != managedConfig.serverUrl
            ) {
                logout()
                applyManagedConfiguration()
                return
            } else if (url.startsWith("http")) {
                this.connectionService = SACApplication.app
                    .connectionComponent(url)
                    .createConnectionService()
            }
            // The saved type ordinal picks the client; 0, a missing value or any other number
            // gives the no-auth client for the stored URL.
            when (this.scpKeyValueConnectionDBStore.getInt(
                SettingsKeys.connectionType,
                0
            )) {
                1 -> {
                    val dbUser =
                        this.scpKeyValueConnectionDBStore.getString(SettingsKeys.connectionName, null)
                            ?: ""
                    val dbTenant =
                        this.scpKeyValueConnectionDBStore.getString(SettingsKeys.username, null)
                            ?: ""
                    val dbPassword =
                        this.scpKeyValueConnectionDBStore.getString(SettingsKeys.password, null)
                            ?: ""
                    this.conn = this.connBasic
                    ConnectionMonitor.connection = this.connBasic
                    val connection = this.connBasic as BasicAuthConnection
                    connection.configure(
                        url,
                        dbUser,
                        null,
                        null,
                        null,
                        null,
                        0,
                        Long.MAX_VALUE,
                        this,
                        dbTenant,
                        dbPassword.toCharArray()
                    )
                    return
                }

                2 -> {
                    val dbUser =
                        this.scpKeyValueConnectionDBStore.getString(SettingsKeys.connectionName, null)
                            ?: ""
                    val dbTenant =
                        this.scpKeyValueConnectionDBStore.getString(SettingsKeys.accessToken, null)
                            ?: ""
                    val dbAccessToken =
                        this.scpKeyValueConnectionDBStore.getString(SettingsKeys.refreshToken, null)
                            ?: ""
                    val dbRefreshToken =
                        this.scpKeyValueConnectionDBStore.getString(SettingsKeys.clientId, null)
                            ?: ""
                    val dbAuthUrl =
                        this.scpKeyValueConnectionDBStore.getString(SettingsKeys.authorizationUrl, null)
                            ?: ""
                    // Missing numbers fall back to 0 for hmacKeyId and 0L for expiresOn.
                    val dbHmacKeyId =
                        this.scpKeyValueConnectionDBStore.getInt(SettingsKeys.hmacKeyId, null)
                            ?: 0
                    val dbExpiresOn =
                        this.scpKeyValueConnectionDBStore.getLong(SettingsKeys.expiresOn, null)
                            ?: 0L

                    this.conn = this.connOAuth
                    ConnectionMonitor.connection = this.connOAuth
                    val connection = this.connOAuth as OAuthConnection
                    connection.configure(
                        url,
                        dbUser,
                        dbTenant.toCharArray(),
                        dbAccessToken.toCharArray(),
                        dbRefreshToken,
                        dbAuthUrl,
                        dbHmacKeyId,
                        dbExpiresOn,
                        this,
                        "",
                        null
                    )
                    return
                }

                else -> {
                    this.conn = this.connNone
                    ConnectionMonitor.connection = this.connNone
                    (this.connNone as NoAuthConnection).configure(
                        url,
                        "",
                        null,
                        null,
                        null,
                        null,
                        0,
                        Long.MAX_VALUE,
                        this,
                        "",
                        null
                    )
                }
            }
        } catch (e: Exception) {
            // Any read or configure error, including a failed cast, is only logged and leaves conn
            // as it was set up to that point.
            LoggerHolder.sLogger.error(
                ConnectionManager::class.java,
                "Exception found in loading connection call : ${e.message}",
                null
            )
        }
    }
}
