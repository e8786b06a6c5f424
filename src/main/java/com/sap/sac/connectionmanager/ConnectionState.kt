package com.sap.sac.connectionmanager

import com.sap.sac.session.SessionData
import com.sap.sac.version.Version

/**
 * The connection state the whole app reads: the active connection, the network status, the server
 * version, the session cookies and XSRF token the interceptors send and store, the session data,
 * and the flags of the sign-in and sign-out flows. ConnectionManager keeps it in step with its own
 * state.
 */
object ConnectionState {

    @JvmField
    val shared: ConnectionState = this

    @JvmField
    val instance: ConnectionState = this

    @JvmStatic
    fun getShared(): ConnectionState = this

    @JvmStatic
    fun getInstance(): ConnectionState = this

    fun shared(): ConnectionState = this

    /** The active connection; a connection without a server until one is restored or chosen. */
    @get:JvmName("connection")
    @set:JvmName("connection")
    var connection: ConnectionClient = NoAuthConnection()

    fun getConnection(): ConnectionClient = connection

    fun currentConnection(): ConnectionClient = connection

    fun serverConfig(): ConnectionClient = connection

    fun updateConnection(connection: ConnectionClient) {
        this.connection = connection
    }

    var status: NetworkStatus = NetworkStatus.NotConnected

    var networkStatus: NetworkStatus
        get() = status
        set(value) {
            status = value
        }

    /** The server version of the last connect; 0.0.0 before any. */
    var version: Version = Version(0, 0, 0, null, false)

    /** The server URL of the active connection. */
    val url: String
        get() = connection.getServerUrl()

    var xsrfToken: String? = null

    var csrfToken: String?
        get() = xsrfToken
        set(value) {
            xsrfToken = value
        }

    /** Session cookies by name, in the order the server set them; the interceptors hold its lock. */
    var cookies: LinkedHashMap<String, String> = LinkedHashMap()

    var sessionData: SessionData? = null

    /**
     * Set after a log off that needs a new sign-in (OAuth logout, app password reset): the URL
     * screen then checks the last server again and opens the OAuth logout page.
     */
    var loginRequired = false

    /** The same flag under the name the app password reset sets it. */
    var logoutRequested: Boolean
        get() = loginRequired
        set(value) {
            loginRequired = value
        }

    /** Set when an OAuth connection was logged out. */
    var oauthLoggedOut = false

    /** Set while the connection screens may reconnect right after the browser logout. */
    var ready = false
}
