/*
 * Drives a basic-auth tenant connection for a login screen. connect swaps in a fresh client
 * configured with the tenant, user and password, then checks the connection in a coroutine on the
 * main dispatcher and reports the outcome through LiveData. _connecting acts as the idle flag: it
 * is false while a request runs and true again once a handled result arrives. connectEnabled turns
 * that flag into a view visibility. Callers observe connected and errorMessage, and clear the
 * error when the user touches a field.
 */
package com.sap.sac.connection.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import android.view.View
import com.sap.sac.caltenex.CalteNexManager
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.NetworkStatus
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LoggerProvider

class BasicAuthViewModel(
    application: Application,
    private val connectionManager: ConnectionManager,
    private val calteNexManager: CalteNexManager
) : AndroidViewModel(application) {

    /**
     * Supervisor parent of every request launched from scope, so one failed check does not cancel
     * the scope for later attempts.
     */
    private var supervisorJob: CompletableJob = kotlinx.coroutines.SupervisorJob()
    var scope: CoroutineScope = CoroutineScope(supervisorJob + Dispatchers.Main)
    /**
     * Starts as the supervisor and is replaced by each launched request, so the Failed branch can
     * check whether that request was cancelled.
     */
    var job: Job = supervisorJob
    private val _connected = MutableLiveData<Boolean>()
    val connected: MutableLiveData<Boolean>
        get() = _connected
    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: MutableLiveData<String?>
        get() = _errorMessage
    private val _connecting = MutableLiveData<Boolean>()
    val connecting: LiveData<Boolean>
        get() = _connecting
    /**
     * The connect button is enabled while _connecting is true, so _connecting true here means
     * "idle, button enabled" despite its name; the loading indicator shows while it is false.
     */
    val connectEnabled = _connecting.map { isConnecting ->
        if (isConnecting) View.GONE else View.VISIBLE
    }

    /** Set when the user cancels the running request. */
    val requestCancelled = MutableLiveData<Boolean>()

    /**
     * Initial state: no error, idle, not connected.
     */
    init {
        _errorMessage.value = null
        _connecting.value = true
        _connected.value = false
    }

    fun connect(tenant: String, user: String, pass: String) {
        LoggerProvider.info("User Taps on Tenant Url Connect :", this::class.java)

        _errorMessage.value = null
        // Marks a request as running; each of the three handled outcomes below sets it back to
        // true.
        _connecting.value = false

        val passwordChars = pass.toCharArray()

        // The user config is read from the current client before conn is replaced, because after
        // the swap conn.user would come from the new client.
        val existingClient = connectionManager.conn
        val existingUserConfig = existingClient.user

        val newClient = connectionManager.defaultClient
        // The new client is published to both conn and ConnectionState.shared before it is
        // configured, so both hold the same configured instance.
        connectionManager.conn = newClient
        ConnectionState.shared.connection = newClient

        connectionManager.conn.configure(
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

        job = scope.launch {
            // checkConnection returns the status with an optional error; its message becomes
            // errorMessage, or null when there is no error.
            val (networkStatus, error) = connectionManager.checkConnection()
            when (networkStatus) {
                NetworkStatus.Connected -> {
                    calteNexManager.onConnected()
                    _connected.value = true
                    _connecting.value = true
                    LoggerProvider.info("Tenant Url Connected :", javaClass)
                }
                NetworkStatus.NoNetwork -> {
                    LoggerProvider.info("Tenant Url No Network Issue :", javaClass)
                    _errorMessage.value = error?.message
                    _connecting.value = true
                }
                NetworkStatus.Failed -> {
                    LoggerProvider.info("Tenant Url Failed :", javaClass)
                    // job is the field, so this reads the most recently launched request; a
                    // cancelled request hides its failure message but still returns the view to
                    // idle.
                    if (!job.isCancelled) {
                        _errorMessage.value = error?.message
                    }
                    _connecting.value = true
                }
                else -> {}
            }
        }

        LoggerProvider.info("Processing time for Tenant Url Connect :", BasicAuthViewModel::class.java)
    }


    fun clearError() {
        _errorMessage.value = null
    }

    /**
     * Any field tap clears the shown error.
     */
    fun onFieldClicked() = clearError()

}
