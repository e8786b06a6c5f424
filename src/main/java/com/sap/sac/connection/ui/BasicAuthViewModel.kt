package com.sap.sac.connection.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import assets.UiAssetsManager
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.NetworkStatus
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LoggerProvider

/**
 * Drives the basic-auth tenant login: swaps in a fresh client, starts the connect, then reports
 * the outcome through LiveData.
 */
class BasicAuthViewModel(
    application: Application,
    private val connectionManager: ConnectionManager,
    private val calteNexManager: UiAssetsManager
) : AndroidViewModel(application) {

    private var supervisorJob: CompletableJob = kotlinx.coroutines.y_2.a()
    private var coroutineScope: CoroutineScope = CoroutineScope(supervisorJob + Dispatchers.Main)
    private lateinit var job: Job
    private val _connected = MutableLiveData<Boolean>()
    val connected: LiveData<Boolean>
        get() = _connected
    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?>
        get() = _errorMessage
    private val _connecting = MutableLiveData<Boolean>()
    val connecting: LiveData<Boolean>
        get() = _connecting
    /**
     * Connect button is enabled exactly when _connecting is false, so _connecting true here means
     * "idle, button enabled" despite its name.
     */
    val connectEnabled = Transformations.map(_connecting) { isConnecting ->
        !isConnecting
    }

    init {
        _errorMessage.l(null)
        // Start idle so the button is enabled before any attempt.
        _connecting.l(true)
        _connected.l(false)
    }

    fun connect(tenant: String, user: String, pass: String) {
        LoggerProvider.info("User Taps on Tenant Url Connect :", this::class.java)

        _errorMessage.l(null)
        // Disables the connect button until the network check below finishes.
        _connecting.l(false)

        val passwordChars = pass.toCharArray()

        // The user config is read from the outgoing client before it is replaced, so the new
        // client reuses it.
        val existingClient = connectionManager.conn
        val existingUserConfig = existingClient.user

        val newClient = connectionManager.defaultClient
        // Both the manager and the shared state must point at the same new client, or later calls
        // would use the stale one.
        connectionManager.conn = newClient
        ConnectionState.shared.connection = newClient

        connectionManager.conn.connect(
            existingUserConfig,
            tenant,
            null,
            null,
            null,
            null,
            0,
            Long.MAX_VALUE,
            connectionManager,
            user,
            passwordChars
        )

        // Runs on the main dispatcher under a supervisor job, so a failure here does not cancel
        // the scope for later attempts.
        job = coroutineScope.launch {
            val (networkStatus, error) = connectionManager.checkConnection()
            when (networkStatus) {
                NetworkStatus.Connected -> {
                    calteNexManager.onConnected()
                    _connected.l(true)
                    _connecting.l(true)
                    LoggerProvider.info("Tenant Url Connected :", javaClass)
                }
                NetworkStatus.NoNetwork -> {
                    LoggerProvider.info("Tenant Url No Network Issue :", javaClass)
                    _errorMessage.l(error?.message)
                    _connecting.l(true)
                }
                NetworkStatus.NoConnection -> {
                    LoggerProvider.info("Tenant Url Failed :", javaClass)
                    // A cancelled check must not overwrite the screen with a stale error message.
                    if (!job.isCancelled) {
                        _errorMessage.l(error?.message)
                    }
                    _connecting.l(true)
                }
                else -> {}
            }
        }

        LoggerProvider.info("Processing time for Tenant Url Connect :", BasicAuthViewModel::class.java)
    }


    fun clearError() {
        _errorMessage.l(null)
    }

}
