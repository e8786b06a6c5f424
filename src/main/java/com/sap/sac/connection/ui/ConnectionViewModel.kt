package com.sap.sac.connection.ui

import androidx.lifecycle.MutableLiveData
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.connectionmanager.NetworkStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LoggerProvider
import w5.CalteNexManager

class ConnectionViewModel {

    lateinit var connectionManager: ConnectionManager
    lateinit var calteNexManager: CalteNexManager
    lateinit var scope: CoroutineScope
    lateinit var job : Job
    lateinit var connecting: MutableLiveData<Boolean>
    lateinit var disconnecting: MutableLiveData<Boolean>
    lateinit var failed: MutableLiveData<Boolean>
    var pendingUrl : String? = null
    /**
     * Connects and posts the outcome to the matching live data
     */
    fun connect() {
        // Every lateinit property must be set before this call, or the first access throws.
        job =  scope.launch {
            val result = connectionManager.connect()
            when (result.first)  {
                NetworkStatus.Connected -> {
                    LoggerProvider.sLogger.info(" Connection Connected :",javaClass)
                    // Assets are loaded before the outcome is posted.
                    calteNexManager.loadAssets()
                    failed.postValue(true)
                }
                NetworkStatus.Failed -> {
                    LoggerProvider.sLogger.info(" Connection Failed :",javaClass)
                    if (!job.isCancelled) {
                        // Stores the error message, not a URL; a cancelled job leaves the earlier
                        // value in place.
                        pendingUrl = result.second?.message
                    }
                    disconnecting.postValue(true)
                }
                NetworkStatus.NoNetwork -> {
                    LoggerProvider.sLogger.info(" Connection Failed :",javaClass)
                    // Unlike the Failed branch, this stores the message even when the job is
                    // cancelled.
                    pendingUrl = result.second?.message
                    connecting.postValue(true)
                }
                else -> {}
            }
        }
    }
}
