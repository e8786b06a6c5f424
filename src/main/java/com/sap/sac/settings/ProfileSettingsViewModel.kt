/*
 * Backs the profile and settings screen with LiveData fields filled from the current session's
 * user, tenant and config data, and refreshes the user-derived ones when a new-session local
 * broadcast arrives. Switch handlers flip the log-file and default-file states, persist them and
 * record usage actions, and logOff disconnects on an IO scope. Many later fields alias earlier
 * instances under the names the bindings use, so a write through either name changes the same
 * LiveData. The receiver registered in init is unregistered in onCleared, and usageTrackingManager
 * must be assigned before any toggle or logOff runs.
 */
package com.sap.sac.settings

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebView
import androidx.core.content.FileProvider
import androidx.core.content.edit
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.avatar.ContextUtils
import com.sap.sac.caltenex.CalteNexManager as UiAssetsManager
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.defaults.DefaultFileManager
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.discovery.FilterType
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.session.SessionHelper
import com.sap.sac.story.StoryWebViewManager
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.util.DataAccessLanguage
import logging.LogPreferences
import logging.LoggerProvider
import java.io.File
import java.util.Locale

/**
 * defaultSettingsUtils persists the select-file switch, sacDefaultSettings seeds it and has its
 * story URL cleared when it turns off, and screenShare seeds isOnline.
 */
class ProfileSettingsViewModel(
    application: Application,
    val connectionManager: ConnectionManager,
    defaultsInstance: DefaultFileManager,
    val calteNexManager: UiAssetsManager,
    @JvmField val sacDefaultSettings: SelectedStoryHolder,
    val defaultSettingsUtils: DefaultFileManager,
    val sacWebViewManager: StoryWebViewManager,
    val screenShare: ScpSettingsState
) : AndroidViewModel(application) {
    /**
     * As a member, this property takes precedence over any viewModelScope extension, so launches
     * below run on this IO scope. Its SupervisorJob keeps one failed child from cancelling the
     * others.
     */
    private val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * These session-derived values are read once here; sessionReceiver later rewrites serverUrl,
     * userName, userId, version, tenantName, email and avatarUri.
     */
    @JvmField val serverUrl = MutableLiveData(getServerUrl())
    @JvmField val userName = MutableLiveData(getUserFullName())
    @JvmField val userId = MutableLiveData(SessionHelper.instance.detector?.userInfo?.userName ?: "")
    /**
     * If the detector, config or settings is null, toString() runs on null and yields the text
     * "null".
     */
    @JvmField val version = MutableLiveData(
        SessionHelper.instance.detector?.sessionConfig?.settings?.getOrDefault("Version", "").toString()
    )
    /**
     * Falls back to version's value at construction. Neither systemId nor language is refreshed by
     * sessionReceiver.
     */
    @JvmField val systemId = MutableLiveData(connectionManager.systemId ?: version.value)
    @JvmField val language = MutableLiveData(
        getDisplayLanguage(
            DataAccessLanguage.resolveDataAccessLanguage(
                SessionHelper.instance.detector
            )
        )
    )
    @JvmField val tenantName = MutableLiveData(SessionHelper.instance.detector?.tenantInfo?.description ?: "")
    @JvmField val email = MutableLiveData(getSessionValue("EMAIL"))
    @JvmField val avatarUri = MutableLiveData(getAvatarUri())
    @JvmField val showDebugToggle = MutableLiveData(false)
    @JvmField val showCopyrightToggle = MutableLiveData(false)
    @JvmField val showPrivacyToggle = MutableLiveData(false)
    /**
     * Starts with no value, so observers receive nothing until something is posted.
     */
    @JvmField val showSupportToggle = MutableLiveData<Boolean>()
    @JvmField val showLogOffDialog = MutableLiveData<Boolean>()
    @JvmField val showTermsToggle = MutableLiveData(false)
    @JvmField val showLicenseToggle = MutableLiveData(false)
    @JvmField val showOpenSourceToggle = MutableLiveData(false)
    @JvmField val showNotificationToggle = MutableLiveData(false)
    @JvmField val showAccessibilityToggle = MutableLiveData(false)
    @JvmField val showSelectFileToggle = MutableLiveData(false)
    /**
     * Holds View visibility constants rather than resource ids. It becomes VISIBLE in init only
     * when the preference check passes.
     */
    @JvmField val logoResId = MutableLiveData(View.GONE)
    @JvmField val headerResId = MutableLiveData(View.GONE)
    /**
     * Seeded from the flag and kept in sync by the callback added in init.
     */
    @JvmField val isLogEnabled = MutableLiveData(LifecycleFlags.isMAMLog.get())
    @JvmField val showProgress = MutableLiveData(false)

    /** Back stays blocked while a progress (the log off) is shown. */
    val blockBackNavigation: MutableLiveData<Boolean> get() = showProgress

    /**
     * API 33 and above use the PackageInfoFlags overload, and older releases use the deprecated
     * int overload. A null versionName becomes "null".
     */
    val appVersionName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        application.packageManager.getPackageInfo(
            application.packageName,
            PackageManager.PackageInfoFlags.of(0)
        ).versionName.toString()
    } else {
        @Suppress("DEPRECATION") application.packageManager.getPackageInfo(
            application.packageName, 0
        ).versionName.toString()
    }

    /**
     * Seeded from the key that toggleLogging writes into the LogLevel preferences.
     */
    @JvmField val logEnabledState = MutableLiveData(
        LogPreferences.preferences.getBoolean("IS_LOG_ENABLED", false)
    )
    @JvmField val logStateChanging = MutableLiveData(false)

    @JvmField val selectFileEnabled =
        MutableLiveData<Boolean?>(sacDefaultSettings.storyUrlHolder.isFileEnabled)

    @JvmField val isOnline = MutableLiveData<Boolean?>(screenShare.enabled)

    @JvmField val selectFileChanging = MutableLiveData(false)

    /**
     * The pair starts as (false, -1). simulateWebViewCrash is this same instance.
     */
    @JvmField val filterState = MutableLiveData(Pair(false, -1))

    @JvmField val isTablet = MutableLiveData<Boolean>(ContextUtils.isTablet(application))
    @JvmField val filterSelection = MutableLiveData<FilterType>()
    @JvmField val logOffRequested = MutableLiveData<Boolean>()
    @JvmField val tabSelection = MutableLiveData<TabType>()
    /**
     * Read inside the coroutines launched by the toggles and by logOff, so an unassigned value
     * throws there.
     */
    lateinit var usageTrackingManager: UsageTrackingManager

    // The fields above under the names the layouts' bindings read them by (the same instances).
    /** Online state (the server actions need the network). */
    @JvmField val loggingEnabled = isLogEnabled
    /** The screen share switch. */
    @JvmField val screenshotEnabled = isOnline
    /**
     * This is the constructor's state object itself, not a copy of its fields.
     */
    @JvmField val screenshotSettings = screenShare
    /**
     * Through this alias, showProgress is also what blockBackNavigation returns.
     */
    @JvmField val isLoading = showProgress
    @JvmField val showSaveLogToggle = showAccessibilityToggle
    /**
     * A plain String computed once, not observable.
     */
    @JvmField val appVersion: String = appVersionName
    @JvmField val fullName = userName
    // The server detail rows.
    @JvmField val department = serverUrl
    @JvmField val subtitle = version
    @JvmField val name = tenantName
    @JvmField val phone = systemId
    @JvmField val roles = userId
    @JvmField val status = language
    // The settings rows: each click posts the request its screen observes.
    @JvmField val defaultContentClicked = showOpenSourceToggle
    /**
     * toggleLogging resets this to false whenever logging ends up on.
     */
    @JvmField val logSettingsClicked = logStateChanging
    /** Clear Cache: its own request, apart from the online state in isLogEnabled. */
    @JvmField val webViewSettingsClicked = MutableLiveData(false)
    @JvmField val tabSelectionClicked = showTermsToggle
    @JvmField val filterSelectionClicked = showLicenseToggle
    @JvmField val backClicked = showPrivacyToggle
    @JvmField val loginClicked = showDebugToggle
    @JvmField val simulateWebViewCrash = filterState

    /**
     * Bound to the switch and delegates to toggleSelectFile.
     */
    fun onSelectFileSwitchClicked() = toggleSelectFile()

    fun onLogSwitchClicked() = toggleLogging()

    /**
     * LocalBroadcastManager delivers on the main thread, so the synchronous value writes below are
     * allowed.
     */
    private val sessionReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?, intent: Intent?
        ) {
            serverUrl.value = getServerUrl()
            userName.value = getUserFullName()
            userId.value = SessionHelper.instance.detector?.userInfo?.userName ?: ""
            version.value =
                SessionHelper.instance.detector?.sessionConfig?.settings?.getOrDefault("Version", "").toString()
            tenantName.value = SessionHelper.instance.detector?.tenantInfo?.description ?: ""
            email.value = getSessionValue("EMAIL")
            avatarUri.value = getAvatarUri()
        }
    }

    init {
        // The safe call with == true means a missing key or false leaves the logo and header GONE.
        if (application.getSharedPreferences(
                "CCSL_Prefs", Context.MODE_PRIVATE
            )?.getBoolean("CCSL_ACCEPTED", false) == true
        ) {
            logoResId.value = View.VISIBLE
            headerResId.value = View.VISIBLE
        }
        // The callback thread is not known, hence postValue. A sender that is not an
        // ObservableBoolean posts false.
        LifecycleFlags.addCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(
                sender: Observable?, propertyId: Int
            ) {
                isLogEnabled.postValue((sender as? ObservableBoolean)?.get() == true)
            }
        })

        // Paired with the unregister in onCleared, so the receiver does not outlive this model.
        LocalBroadcastManager.getInstance(application)
            .registerReceiver(sessionReceiver, IntentFilter("com.sap.sac.intent.action.NEW_SESSION_EVENT"))
    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(sessionReceiver)
    }

    /**
     * Takes the first character of the trimmed name, uppercased, so "  ada" gives "A". An empty or
     * null name gives empty initials.
     */
    fun getInitials(): InitialsDrawable {
        val name = userName.value ?: ""
        var initials = ""
        if (name.isNotEmpty()) {
            initials = name.trim()[0].toString().uppercase()
        }
        return InitialsDrawable(initials)
    }

    companion object {
        /**
         * First and last names win when both are non-blank. Otherwise a non-blank DISPLAY_NAME is
         * used, then the login user name, then "". For example, FIRST_NAME "Ada" with a blank
         * LAST_NAME falls through to DISPLAY_NAME.
         */
        fun getUserFullName(): String {
            val firstname = getSessionValue("FIRST_NAME")
            val lastname = getSessionValue("LAST_NAME")
            var fullName = getSessionValue("DISPLAY_NAME")

            if (firstname.isNotBlank() && lastname.isNotBlank()) {
                fullName = "$firstname $lastname"
            } else if (fullName.isBlank()) fullName =
                SessionHelper.instance.detector?.userInfo?.userName ?: ""
            return fullName
        }

        /**
         * Builds the photo URI from the server URL, the AVATAR param and the tenant id only when
         * all three are non-blank, and returns null otherwise.
         */
        fun getAvatarUri(): Uri? {
            val avatar =
                SessionHelper.instance.detector?.userInfo?.params?.getOrDefault("AVATAR", "")
                    .toString()
            val tenant = SessionHelper.instance.detector?.tenantInfo?.tenantId ?: ""
            val server = getServerUrl()
            return if (avatar.isNotBlank() && tenant.isNotBlank() && server.isNotBlank()) {
                Uri.parse("$server/sap/fpa/services/rest/epm/security/photo/$avatar?tenant=$tenant")
            } else null
        }

        fun getServerUrl(): String {
            return (SessionHelper.instance.detector?.sessionConfig?.settings
                ?.getOrDefault("PUBLIC_FQDN", "") as? String)?.let { fqdn ->
                if (fqdn.isNotEmpty()) "https://$fqdn" else ConnectionState.shared.getConnection().getHostUrl()
            } ?: ConnectionState.shared.getConnection().getHostUrl()
        }

        /**
         * A missing key yields "", and null params yield the text "null". Any value equal to
         * "null" in any case is returned as "".
         */
        fun getSessionValue(key: String): String {
            val value = SessionHelper.instance.detector?.userInfo?.params?.getOrDefault(key, "")
                .toString()
            return if (!value.equals("null", ignoreCase = true)) value else ""
        }

        /**
         * Names the code in the default locale, so "de" in an English locale gives "German". The
         * three codes below instead show language plus region, for example "zf" as Chinese
         * (Taiwan).
         */
        private fun getDisplayLanguage(language: String): String {
            var displayLanguage = Locale(language).displayLanguage
            // These codes are shown together with their region
            when (language) {
                "pt" -> {
                    val locale = Locale("pt", "BR")
                    displayLanguage = "${locale.displayLanguage} (${locale.displayCountry})"
                }
                "zf" -> {
                    val locale = Locale("zh", "TW")
                    displayLanguage = "${locale.displayLanguage} (${locale.displayCountry})"
                }
                "pt_PT" -> {
                    val locale = Locale("pt", "PT")
                    displayLanguage = "${locale.displayLanguage} (${locale.displayCountry})"
                }
            }
            return displayLanguage
        }
    }

    /**
     * Each call deletes and recreates filesDir/Logs/Logs.txt and writes device and WebView
     * headers. It then appends the text of every regular file directly in filesDir; the Logs
     * directory itself is skipped because it is not a file. File I/O runs on the caller's thread.
     */
    fun createLogFileUri(): Uri {
        val context: Context = getApplication()
        val logPath = context.filesDir.absolutePath
        val file = File(logPath)
        val newFile = File(logPath, "Logs")
        if (!newFile.exists()) {
            newFile.mkdir()
        }
        val logFile = File(newFile, "Logs.txt")
        val authority = "${context.packageName}.fileprovider"
        logFile.delete()
        logFile.createNewFile()
        logFile.appendText("Device Manufacturer :${Build.MANUFACTURER}\n")
        logFile.appendText("Device Brand :${Build.BRAND}\n")
        logFile.appendText("Device Model :${Build.MODEL}\n")
        logFile.appendText("OS Version :${Build.VERSION.SDK_INT}\n")
        logFile.appendText("App Origin :playstore \n")
        try {
            // A null package still reaches the else branch, and any exception is caught and
            // written as a line.
            val webView = WebView.getCurrentWebViewPackage()
            if ("com.google.android.webview" == webView?.packageName) {
                logFile.appendText("Android System WebView: ${webView?.versionName}\n")
            } else {
                logFile.appendText("Chrome WebView: ${webView?.versionName}\n")
            }
        } catch (e: Exception) {
            logFile.appendText("WebView is not found\n")
        }
        // list() and listFiles() are paired by index, which assumes both return entries in the
        // same order.
        val filePath = file.absoluteFile.list()
        val fileName = file.absoluteFile.listFiles()
        filePath?.forEachIndexed { index, path ->
            if (fileName?.get(index)?.isFile == true) {
                val writeValue = fileName[index].readText()
                logFile.appendText(writeValue)
            }
        }
        // The authority is packageName plus ".fileprovider" and must match the FileProvider
        // declared for the app.
        return FileProvider.getUriForFile(
            context, authority, logFile
        )
    }

    /**
     * Flips the state, and a null state becomes false rather than true. It then persists the
     * result, switches LoggerProvider and, only when enabling, records a usage action. setValue
     * requires the main thread.
     */
    fun toggleLogging() {
        logEnabledState.value = logEnabledState.value?.not() ?: false
        val isChecked = logEnabledState.value == true
        getApplication<Application>().getSharedPreferences(
            "LogLevel", Context.MODE_PRIVATE
        ).edit {
            putBoolean("IS_LOG_ENABLED", isChecked)
        }
        LoggerProvider.setEnabled(isChecked)
        if (isChecked) {
            // Fire-and-forget on a new scope, not viewModelScope.
            CoroutineScope(Dispatchers.IO).launch {
                usageTrackingManager.trackAction(
                    "Enable Log File",
                    "Profile Settings Screen"
                )
            }
        }
        if (logEnabledState.value != false) {
            logStateChanging.value = false
        }
    }

    /**
     * Same flip rule as toggleLogging. Turning the switch on clears selectFileChanging and records
     * usage, while turning it off clears the stored story URL.
     */
    fun toggleSelectFile() {
        selectFileEnabled.value = selectFileEnabled.value?.not() ?: false
        val isChecked = selectFileEnabled.value == true
        defaultSettingsUtils.saveFileState(isChecked)

        if (selectFileEnabled.value != false) {
            selectFileChanging.value = false
        } else {
            sacDefaultSettings.storyUrlHolder.storyUrl = null
        }
        if (selectFileEnabled.value != false) {
            CoroutineScope(Dispatchers.IO).launch {
                usageTrackingManager.trackAction(
                    "Enable Default File Content",
                    "Profile Settings Screen"
                )
            }
        }
    }

    /**
     * Posts the request first, then sends usage data in its own scope concurrently with the
     * disconnect.
     */
    fun logOff() {

        logOffRequested.postValue(true)
        CoroutineScope(Dispatchers.IO).launch {
            usageTrackingManager.sendDataOnLogOff()
        }
        viewModelScope.launch {
            // logOffPending is set before disconnect is called.
            connectionManager.logOffPending = true
            connectionManager.disconnect()
            // These are posted only after disconnect returns. selectFileEnabled is posted false
            // here without saveFileState being called.
            showLogOffDialog.postValue(true)
            selectFileEnabled.postValue(false)
        }
    }

    /** The story web views, under the name the settings screen clears them by. */
    val storyWebViewManager: StoryWebViewManager get() = sacWebViewManager

    fun getAppContext(): Context = getApplication()

    /**
     * Rebuilds the log file on every call.
     */
    fun getLogFileUri(): Uri = createLogFileUri()

    fun updateFilterType(filter: FilterType) = setFilter(filter)

    fun updateTabType(tab: TabType) = setTab(tab)

    /**
     * setValue, so this is called on the main thread.
     */
    fun setFilter(filter: FilterType) {
        filterSelection.value = filter
    }

    fun setTab(tab: TabType) {
        tabSelection.value = tab
    }
}
