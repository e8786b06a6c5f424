/*
 * String constants naming the entries of the connection store, so the code that writes an entry
 * and the code that reads it use one spelling. Changing a value strands any data saved under the
 * old key.
 */
package com.sap.sac.connectionmanager

/**
 * Keys of the connection store ("ConnectionStore"): the server URL, the connection type and what
 * each connection needs to sign in again, and the last server version.
 */
object SettingsKeys {
    const val url = "url"
    const val accessToken = "accessToken"
    const val refreshToken = "refreshToken"
    const val connectionType = "connectionType"
    const val connectionName = "connectionName"
    const val username = "username"
    const val password = "password"
    const val clientId = "clientId"
    const val authorizationUrl = "authorizationUrl"
    const val hmacKeyId = "hmacKeyId"
    const val expiresOn = "expiresOn"
    const val version = "version"
}
