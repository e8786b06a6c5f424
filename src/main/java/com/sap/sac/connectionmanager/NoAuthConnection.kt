/*
 * A connection that only stores a server URL and tenant. Its connect never reaches a server and
 * always reports failure with no error. ConnectionState uses it as the active connection until
 * another one is set.
 */
package com.sap.sac.connectionmanager

/**
 * The connection before an authentication type is known (and the SAML slot): it only holds the
 * server URL, so connecting through it fails without an error to show.
 */
class NoAuthConnection : ConnectionClient {
    private val type = ConnectionType.None
    private var serverUrl: String = ""
    private var tenant: String = ""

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
        // Only the URL and userName are kept (as the tenant); the other arguments are ignored, and
        // a null becomes an empty value.
        this.serverUrl = url ?: ""
        this.tenant = userName ?: ""
    }

    /**
     * Returns a failure with a null error, so callers have nothing to show.
     */
    override suspend fun connect(): ConnectionResult = ConnectionFailure(null)

    override fun getUser(): String = serverUrl

    override fun getType(): ConnectionType = type

    override fun getHost(): String = serverUrl

    override fun getServerUrl(): String = serverUrl

    override fun getTenant(): String = tenant
}
