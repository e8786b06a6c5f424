/*
 * Base type for the outcomes a connection attempt returns, ConnectionSuccess among them.
 */
package com.sap.sac.connectionmanager;

public abstract class ConnectionResult {
}
