package com.sap.cloud.mobile.foundation.core

import android.net.ConnectivityManager
import android.net.Network
import com.sap.cloud.mobile.foundation.mobileservices.AppEvent
import com.sap.cloud.mobile.foundation.mobileservices.EventDispatcher
import java.util.concurrent.atomic.AtomicBoolean

// Tracks state changes for the network that is used by the app.
// Connect and disconnect events are dispatched only when there is an
// actual connectivity state change.
class ConnectivityCallback : ConnectivityManager.NetworkCallback() {

    /**
     * Starts false, so the first onAvailable always dispatches a connected event.
     */
    private val connected = AtomicBoolean(false)

    override fun onAvailable(network: Network) {
        // compareAndSet keeps repeated onAvailable calls, such as switching between networks, from
        // dispatching duplicate connected events.
        if (connected.compareAndSet(false, true))
            EventDispatcher.dispatch(AppEvent.NetworkState(true))
    }

    override fun onLost(network: Network) {
        // Only a true-to-false transition dispatches, so onLost without a prior onAvailable is
        // ignored.
        if (connected.compareAndSet(true, false))
            EventDispatcher.dispatch(AppEvent.NetworkState(false))
    }

    companion object {

        @Volatile
        private var informer: ConnectivityCallback? = null

        /**
         * informer is not rechecked inside the lock, so two threads racing here can each create
         * and return a different instance.
         */
        fun getInstance(): ConnectivityCallback =
            informer
                ?: synchronized(this) {
                    ConnectivityCallback().also { informer = it }
                }
    }
}
