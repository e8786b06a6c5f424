/*
 * Checks a server URL typed on the connection screen and then, in a coroutine on the IO
 * dispatcher, either reconnects to the stored connection or asks the connection manager which
 * login type the server uses. Results reach the screen only through MutableLiveData: flags for
 * basic login, OAuth login and a finished connection, error text and detail, and loadingVisible
 * for the progress indicator. The alias properties return the same LiveData objects, so a write
 * through either name changes both. checkServer sets values directly and must run on the main
 * thread, while its coroutines use postValue.
 */
package com.sap.sac.connection.ui

import com.sap.epm.fpa.R
import android.app.Application
import android.util.Patterns
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.ConnectionType
import com.sap.sac.connectionmanager.NetworkStatus
import com.sap.sac.defaults.DefaultFileManager
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.utils.ViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.LoggerProvider
import app.jalmemex.JalmeMex
import com.sap.sac.caltenex.CalteNexManager
import java.util.regex.Pattern

class ConnectionUrlViewModel(
    application: Application,
    val connectionManager: ConnectionManager,
    val calteNexManager: CalteNexManager,
    val defaultSettingsUtils : DefaultFileManager,
    val jalmeMex: JalmeMex,
    val sacDefaultSettings: SelectedStoryHolder
) : AndroidViewModel(application) {

    /**
     * Written only in the OAuth branch, from connectionManager.url, or an empty string when that
     * is null.
     */
    var connectedUrl = ""
    val errorText = MutableLiveData<String>()
    val errorDetail = MutableLiveData<String>()
    val urlInput = MutableLiveData<String>()
    val state = MutableLiveData<ViewState>()
    /**
     * Prefixes two spaces, so an error of "Bad URL" shows as "  Bad URL".
     */
    val errorLabel = errorText.map { errorLabel -> "  $errorLabel" }
    val errorVisible = MutableLiveData<Boolean>()
    val errorVisibility = errorVisible.map { visible -> if (visible) View.VISIBLE else View.GONE }
    val basicConnected = MutableLiveData<Boolean>()
    val oauthConnected = MutableLiveData<Boolean>()
    val authRequired = MutableLiveData<Boolean>()
    val connected = MutableLiveData<Boolean>()
    /**
     * A SupervisorJob keeps the scope usable after a failed child, so one failed check does not
     * block the next.
     */
    private var viewModelJob = SupervisorJob()
    var scope = CoroutineScope(viewModelJob + Dispatchers.IO)
    /**
     * Starts as the scope's own Job and is replaced by each launch; the isCancelled checks in the
     * coroutines read whatever this field holds when they run.
     */
    var job: Job = viewModelJob

    /** The message the screen shows as a snackbar (a failed check, or the error it was opened with). */
    val errorMessage: MutableLiveData<String>
        get() = errorDetail

    /** False while a server check runs; the screen then shows its loading indicator. */
    val loadingVisible = MutableLiveData(true)
    /**
     * The mapping is inverted: true means idle and gives GONE, while checkServer sets false before
     * launching, which gives VISIBLE.
     */
    val progressVisibility = loadingVisible.map { idle -> if (idle) View.GONE else View.VISIBLE }

    // The names the connection URL screen uses for the members above.
    val serverUrl: MutableLiveData<String>
        get() = urlInput
    val viewState: MutableLiveData<ViewState>
        get() = state
    val urlError: MutableLiveData<String>
        get() = errorText
    val defaults: SelectedStoryHolder
        get() = sacDefaultSettings
    /**
     * Each of these aliases returns the same object as its target, so a change through one name is
     * seen through the other.
     */
    val connectionTypeFetched: MutableLiveData<Boolean>
        get() = basicConnected
    val authorizing: MutableLiveData<Boolean>
        get() = oauthConnected
    val reconnecting: MutableLiveData<Boolean>
        get() = authRequired
    val passcodeNav: MutableLiveData<Boolean>
        get() = connected

    /**
     * Delegates unchanged to checkServer.
     */
    fun urlText(inputURL: String) = checkServer(inputURL)

    init {
        val showLoader: MutableLiveData<Boolean> = MutableLiveData()
        basicConnected.value = false
        oauthConnected.value = false
        oauthConnected.value = false
        errorVisible.value = true
        showLoader.value = false
        if (urlInput.value.isNullOrBlank()) {
            urlInput.value = "https://"
            errorDetail.value = ""
            errorText.value = ""
        }
        state.value = ViewState.IDLE
    }

    fun checkServer(inputURL: String) {
        LoggerProvider.info("User Taps on Server Url Connect :", ConnectionUrlViewModel::class.java)
        errorDetail.value = ""
        errorText.value = ""
        errorVisible.value = false
        val url = inputURL.trim()
        if (Patterns.WEB_URL.matcher(url).matches()) {
            if (Pattern.matches("https://.*", url)) {
                LoggerProvider.debug(
                    "User provided Server URL is valid",
                    ConnectionUrlViewModel::class.java
                )

                // The same URL with a known connection type skips the server check and reconnects
                // with the stored settings.
                if (ConnectionState.shared.connection.url == url && ConnectionState.shared.connection.type != ConnectionType.None) {
                    // Same server as the stored connection: reconnect without checking the server again
                    loadingVisible.value = false
                    job = scope.launch {
                        val result = connectionManager.connect()
                        when (result.first) {
                            NetworkStatus.Connected -> {
                                LoggerProvider.sLogger
                                    .info("Server Url Connected :", javaClass)
                                // Assets are loaded before connected is posted, so navigation
                                // waits for this call to return.
                                calteNexManager.loadAssets()
                                connected.postValue(true)
                            }

                            NetworkStatus.NoNetwork -> {
                                LoggerProvider.sLogger
                                    .info("Server Url No Network Issue :", javaClass)
                                // The message can be null, and a null is then posted as the
                                // snackbar text.
                                errorDetail.postValue(result.second?.message)
                                errorVisible.postValue(true)
                                loadingVisible.postValue(true)
                            }

                            NetworkStatus.Failed -> {
                                LoggerProvider.sLogger
                                    .info("Server Url Failed :", javaClass)
                                if (!job.isCancelled) {
                                    errorDetail.postValue(result.second?.message)
                                }
                                errorVisible.postValue(true)
                                loadingVisible.postValue(true)
                            }

                            else -> {}
                        }
                    }
                    // Returning here skips the processing-time log at the end of the method.
                    return
                } else {

                    loadingVisible.value = false
                    job = scope.launch {
                        // The stored URL is read before the check, so this branch can tell whether
                        // the user switched servers.
                        val savedUrl = ConnectionState.shared.connection.url
                        val result = connectionManager.checkServerUrl(url)
                        when (result.first) {
                            ConnectionType.Basic -> {
                                // Only a switch from a non-empty stored URL to a different one
                                // resets the manager and the defaults; a first connection resets
                                // nothing.
                                if (savedUrl.isNotEmpty() && (savedUrl != url)) {
                                    connectionManager.reset()
                                    defaultSettingsUtils.resetValues()
                                }
                                basicConnected.postValue(true)
                            }

                            ConnectionType.OAuth -> {
                                if (savedUrl.isNotEmpty() && (savedUrl != url)) {
                                    connectionManager.reset()
                                    defaultSettingsUtils.resetValues()
                                }
                                connectedUrl = connectionManager.url ?: ""
                                LoggerProvider.sLogger
                                    .info("O Auth Server Url Connected :", javaClass)
                                oauthConnected.postValue(true)
                            }

                            else -> {
                                errorVisible.postValue(true)
                                if (!job.isCancelled) {
                                    errorDetail.postValue(result.second?.message)
                                }
                                loadingVisible.postValue(true)
                            }
                        }
                    }
                }
            } else if (Pattern.matches("http://.*", url)) {
                // Plain http is refused with its own message, without contacting the server.
                errorText.value = getApplication<Application>().getString(R.string.secure)
                state.value = ViewState.ERROR
                errorVisible.value = true
            } else {
                errorText.value = getApplication<Application>().getString(R.string.urlError)
                state.value = ViewState.ERROR
                errorVisible.value = true
            }
        } else {
            errorText.value = getApplication<Application>().getString(R.string.urlError)
            state.value = ViewState.ERROR
            errorVisible.value = true
        }
        LoggerProvider.info(
            "Processing time for Server Url Connect :",
            ConnectionUrlViewModel::class.java
        )
    }
}
