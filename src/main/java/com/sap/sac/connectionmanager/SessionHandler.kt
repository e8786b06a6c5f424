/*
 * An interface with no state of its own; each implementation decides how clearing, renewal and the
 * validity checks work.
 */
package com.sap.sac.connectionmanager

/**
 * What the connection manager needs from the session side: dropping the session data, starting
 * and stopping the renewal timer, and whether the session and the network are usable.
 */
interface SessionHandler {
    fun clearSession()

    fun startRenewal()

    fun stopRenewal()

    fun isSessionValid(): Boolean

    fun isNetworkAvailable(): Boolean
}
