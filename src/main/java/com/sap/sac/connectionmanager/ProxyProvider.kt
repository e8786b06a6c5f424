/*
 * Turns the managed configuration's proxy host and port into a java.net.Proxy. Both properties
 * read the configuration each time they are accessed, so they always reflect its current values.
 */
package com.sap.sac.connectionmanager

import java.net.InetSocketAddress
import java.net.Proxy

/**
 * The HTTP proxy of the managed configuration, for the app's requests and web views.
 */
class ProxyProvider(private val managedConfiguration: ManagedConfiguration) {

    /** True when the managed configuration names a proxy host and port. */
    val isProxyEnabled: Boolean
        get() = managedConfiguration.proxyHost.isNotBlank() && managedConfiguration.proxyPort > 0

    /** The configured proxy, or Proxy.NO_PROXY without one. */
    val proxy: Proxy
        get() = if (isProxyEnabled) {
            // createUnresolved does no DNS lookup here, so building the Proxy costs no network
            // call.
            Proxy(
                Proxy.Type.HTTP,
                InetSocketAddress.createUnresolved(managedConfiguration.proxyHost, managedConfiguration.proxyPort)
            )
        } else {
            Proxy.NO_PROXY
        }
}
