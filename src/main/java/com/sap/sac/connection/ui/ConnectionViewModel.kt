/*
 * Runs one connection attempt in a coroutine on the IO dispatcher and reports the result by
 * setting one of three boolean LiveData flags; for failures, the error message is kept in
 * pendingUrl. disconnect clears the JalmeMex data, cancels all running work and builds a new Job
 * and scope, so connect can be called again afterwards.
 */
package com.sap.sac.connection.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.jalmemex.JalmeMex
import com.sap.sac.caltenex.CalteNexManager
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.connectionmanager.NetworkStatus
import com.sap.sac.defaults.SelectedStoryHolder
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.LoggerProvider

/**
 * Holds the connection state flags and the coroutine scope used for connection work.
 */
class ConnectionViewModel(
    application: Application,
    val connectionManager: ConnectionManager,
    val calteNexManager: CalteNexManager,
    val jalmeMex: JalmeMex,
    val sacDefaultSettings: SelectedStoryHolder
) : AndroidViewModel(application) {

    val noNetwork = MutableLiveData<Boolean>()
    val failed = MutableLiveData<Boolean>()
    val connected = MutableLiveData<Boolean>()
    var pendingUrl : String? = null
    /**
     * Assigned only by connect.
     */
    lateinit var job : Job
    /**
     * Parent Job of coroutineScope; disconnect replaces both together.
     */
    var scope: CompletableJob = SupervisorJob()
    var coroutineScope: CoroutineScope = CoroutineScope(scope + Dispatchers.IO)

    init {
        noNetwork.value = false
        connected.value = false
        failed.value = false
    }

    /**
     * Connects and posts the outcome to the matching live data
     */
    fun connect() {
        job =  coroutineScope.launch {
            val result = connectionManager.connect()
            when (result.first)  {
                NetworkStatus.Connected -> {
                    LoggerProvider.sLogger.info(" Connection Connected :",javaClass)
                    calteNexManager.loadAssets()
                    connected.postValue(true)
                }
                NetworkStatus.Failed -> {
                    LoggerProvider.sLogger.info(" Connection Failed :",javaClass)
                    // Asks this coroutine, not [job]: a quick result can come before launch has
                    // returned and [job] is set.
                    if (isActive) {
                        // Holds the error message, not a URL, and is only set while this coroutine
                        // has not been cancelled.
                        pendingUrl = result.second?.message
                    }
                    failed.postValue(true)
                }
                NetworkStatus.NoNetwork -> {
                    LoggerProvider.sLogger.info(" Connection Failed :",javaClass)
                    // Unlike the Failed branch, this stores the message without checking for
                    // cancellation.
                    pendingUrl = result.second?.message
                    noNetwork.postValue(true)
                }
                else -> {}
            }
        }
    }

    /**
     * Posts failed before the teardown, so observers see a failure state even though no connect
     * result arrives.
     */
    fun disconnect() {
        failed.postValue(true)
        jalmeMex.clear()
        sacDefaultSettings.storyUrlHolder.jalmeMex = null
        coroutineScope.cancel()
        scope.cancel(null)
        // A cancelled Job cannot start new children, so without a new Job and scope, every later
        // connect would be cancelled at once.
        scope = SupervisorJob()
        coroutineScope = CoroutineScope(scope + Dispatchers.IO)
    }
}
