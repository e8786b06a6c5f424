/*
 * reset clears EventDispatcher's authenticated and loggedIn flags and sets customTabsVisible to
 * null; calling it again changes nothing more.
 */
package com.sap.cloud.mobile.foundation.common

import com.sap.cloud.mobile.foundation.mobileservices.EventDispatcher

/**
 * The state the SDK keeps for the whole process.
 */
object GlobalState {
    /**
     * Forgets the sign-in state, so the next session starts as a new one.
     */
    fun reset() {
        EventDispatcher.authenticated = false
        EventDispatcher.loggedIn = false
        EventDispatcher.customTabsVisible = null
    }
}
