/*
 * Starts the session manager's renewal when the activity starts while LifecycleFlags.isReady is
 * set, and again when a network becomes available while the app is ready and not locked. onCreate
 * builds the connectivity callback and registers a local receiver; onStart registers the callback
 * with ConnectivityManager and onStop unregisters it, so network events are only handled while the
 * activity is started. The shared isReady flag is read by both paths but cleared only by onStart.
 */
package com.sap.sac

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.LoggerProvider

open class ContainerActivity: SACBaseActivity() {
    private lateinit var connectivityManager: ConnectivityManager
    lateinit var networkCallback: ConnectivityManager.NetworkCallback

    inner class UniversalLinkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.let {
                // Any broadcast carrying this action closes this activity and every activity below
                // it in the same task.
                if (intent.action == "UNIVERSAL_LINK_CLICKED")
                    finishAffinity()
            }
        }
    }

    private val broadCastReceiver = UniversalLinkReceiver()

    /**
     * Returning false lets the base class treat a missing current connection as process death and
     * relaunch MainActivity before this onCreate continues.
     */
    override fun isHandlingNullConnection(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Runs on the IO dispatcher so the one-second wait in isNetworkAvailable does not
                // block the connectivity callback thread; the scope is not tied to this activity's
                // lifecycle.
                CoroutineScope(Dispatchers.IO).launch {
                    if (isNetworkAvailable(connectivityManager) && !LifecycleFlags.isLocked && LifecycleFlags.isReady) {
                        LoggerProvider.sLogger.log("Session Renewal timer was requested to start", javaClass)
                        sacSessionManager.startSessionRenewal()
                    }
                }
            }
        }

        // Registered against the application context and unregistered in onDestroy.
        LocalBroadcastHelper.getInstance(SACApplication.appContext).registerReceiver(
            broadCastReceiver, IntentFilter("UNIVERSAL_LINK_CLICKED")
        )
    }

    /**
     * Waits 1000 ms and then checks that an active network still exists, so a network that drops
     * within that second does not start renewal.
     */
    private suspend fun isNetworkAvailable(connectivityManager: ConnectivityManager): Boolean {
        delay(1000)
        return connectivityManager.activeNetwork != null
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastHelper.getInstance(SACApplication.appContext).unregisterReceiver(broadCastReceiver)
    }

    override fun onStart() {
        super.onStart()
        if (LifecycleFlags.isReady) {
            LoggerProvider.sLogger.log("Session Renewal timer was requested to start", javaClass)
            sacSessionManager.startSessionRenewal()
            // Clearing the flag means later onStart calls do not start renewal again until
            // something else sets isReady back to true.
            LifecycleFlags.isReady = false
        }
        // Registered on every start and removed in onStop, so the same callback object is never
        // registered twice at once.
        registerNetworkCallback()
    }

    private fun registerNetworkCallback() {
        // A default request with no added transports or capabilities.
        val networkRequest = NetworkRequest.Builder().build()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    override fun onStop() {
        super.onStop()
        deregisterNetworkCallback()
    }

    private fun deregisterNetworkCallback() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
