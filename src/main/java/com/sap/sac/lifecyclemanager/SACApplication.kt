/*
 * Builds the app's dependency component at startup, takes the shared managers and key-value stores
 * from it, and exposes them through static accessors. It registers itself as the lifecycle
 * callback for every activity and counts started and stopped activities to detect moves to and
 * from the background. On going to the background it locks the app and persists the stores. On the
 * next locked start it routes the user to the password screen, or resets the stores when no
 * passcode exists. A network callback keeps LifecycleFlags in step with connectivity, and
 * connectionComponent builds a RetrofitFactory with or without the managed proxy. onCreate must
 * run before any accessor, because the companion's lateinit fields are assigned there.
 */
package com.sap.sac.lifecyclemanager

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.webkit.ProxyConfig
import androidx.webkit.ProxyController
import androidx.webkit.WebViewFeature
import com.sap.sac.MainActivity
import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity
import com.sap.sac.apppassword.AppPasswordUtils
import com.sap.sac.apppassword.PasswordActivity
import com.sap.sac.caltenex.CalteNexManager
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.connection.ConnectionActivity
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.connectionmanager.CookieInterceptor
import com.sap.sac.connectionmanager.ManagedConfiguration
import com.sap.sac.connectionmanager.ProxyProvider
import com.sap.sac.defaults.DefaultFileManager
import com.sap.sac.session.NewSessionLoadingActivity
import com.sap.sac.session.SACSessionManager
import com.sap.sac.settings.ScpSettingsState
import com.sap.sac.story.StoryWebViewManager
import com.sap.sac.usagetracking.UsageTrackingCommonData
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import okhttp3.OkHttpClient
import app.usagetracking.UsageTrackingOfflineRequestStore
import app.view.ViewWrapper
import app.passcode.BiometricPasscodeManager
import app.passcode.PasscodeVerifier
import app.di.AppComponent
import app.di.SacComponent
import app.features.FeatureFlags
import app.scheduling.timeout.ActivityHelper
import app.util.LocaleSettings
import logging.LogPreferences
import logging.LoggerProvider
import storage.KeyValueStore
import network.RetrofitFactory
import java.net.InetSocketAddress
import java.lang.ref.WeakReference
import java.net.Proxy
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SACApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Count of started activities not yet stopped. Example: A starts (1), B starts (2), A stops
     * (1), so the app stays in the foreground.
     */
    private var activityCount = 0
    /**
     * Taken from the last stopped activity. A rotation stops and restarts the only activity (count
     * 1, 0, 1), and this flag keeps that from locking the app or logging a foreground return.
     */
    private var changingConfigurations = false
    private val lifecycleHelper = LocaleSettings()

    private lateinit var encryptionManagerImpl: BiometricPasscodeManager
    private lateinit var sacSessionManager: SACSessionManager
    private lateinit var connectionManager: ConnectionManager
    private lateinit var scpKeyValueStoreListing: KeyValueStore
    private lateinit var scpKeyValueStoreSearch: KeyValueStore
    private lateinit var scpKeyValueStoreConnection: KeyValueStore
    private lateinit var calteNexManager: CalteNexManager
    private lateinit var defaultSettingsUtils: DefaultFileManager
    private lateinit var sacWebViewManager: StoryWebViewManager
    private lateinit var usageTrackingCommonData: UsageTrackingCommonData
    private lateinit var activeUserStore: KeyValueStore
    private lateinit var usageTrackingOfflineStore: UsageTrackingOfflineRequestStore
    private lateinit var managedConfiguration: ManagedConfiguration
    private lateinit var proxyManager: ProxyProvider
    private lateinit var screenShare: ScpSettingsState

    lateinit var appComponent: SacComponent
        private set

    /**
     * Held weakly so a finished activity can still be collected; only setCurrentActivity assigns
     * it.
     */
    private var currentActivity: WeakReference<Activity>? = null

    /**
     * Does nothing without a session. Otherwise it clears the story web view state, applies the
     * session language and reloads, so the content follows the new system locale.
     */
    private val localeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == Intent.ACTION_LOCALE_CHANGED) {
                if (sacSessionManager.currentSession == null) return
                sacWebViewManager.clearWebViewState()
                lifecycleHelper.applySessionLanguage()
                sacWebViewManager.webView.reload()
            }
        }
    }

    /**
     * app and appContext are assigned first because the companion accessors read them. The
     * component is built before any provider get call.
     */
    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        app = this
        appComponent = SacComponent(app)
        encryptionManagerImpl = appComponent.dataRepositoryProvider.get()
        sacSessionManager = appComponent.sessionManagerProvider.get()
        connectionManager = appComponent.connectionManagerProvider.get()
        scpKeyValueStoreListing = appComponent.remoteStoryProvider.get()
        scpKeyValueStoreSearch = appComponent.storyProvider.get()
        scpKeyValueStoreConnection = appComponent.filterProvider.get()
        calteNexManager = CalteNexManager(appComponent.application)
        // Publishes the same instance through the companion's calteNex field.
        calteNex = calteNexManager
        defaultSettingsUtils = appComponent.createDefaults()
        sacWebViewManager = appComponent.storyStateProvider.get()
        val usageTrackingManager: UsageTrackingManager = appComponent.usageTrackingManagerProvider.get()
        usageTrackingCommonData = appComponent.usageTrackingPayloadProvider.get()
        activeUserStore = appComponent.storyRepositoryProvider.get()
        usageTrackingOfflineStore = appComponent.settingsStorageProvider.get()
        managedConfiguration = appComponent.connectionUiProvider.get()
        proxyManager = appComponent.proxyProvider.get()
        screenShare = appComponent.scpSettingsProvider.get()

        // force day (light) mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // Logging stays off unless the stored preference is true; the default is false.
        LoggerProvider.setEnabled(LogPreferences.sharedPreferences.getBoolean("IS_LOG_ENABLED", false))
        LoggerProvider.log("Logger initialized", SACApplication::class.java)
        // The previous default handler is handed to CrashLogHandler before that handler replaces
        // it.
        val crashLogHandler = CrashLogHandler(this, Thread.getDefaultUncaughtExceptionHandler())
        Thread.setDefaultUncaughtExceptionHandler(crashLogHandler)
        val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest = NetworkRequest.Builder().build()
        connectivityManager.registerNetworkCallback(
            networkRequest,
            object : ConnectivityManager.NetworkCallback() {
                // Callbacks arrive per network, so the active network is checked again after a
                // delay. Losing Wi-Fi while mobile data stays active therefore keeps the flag
                // true.
                override fun onAvailable(network: Network) {
                    CoroutineScope(Dispatchers.IO).launch {
                        if (isNetworkAvailable(connectivityManager)) {
                            withContext(Dispatchers.Main) {
                                LifecycleFlags.setNetworkAvailable(true)
                                LoggerProvider.sLogger.log("The device is connected or network is restored", this::class.java)
                            }
                        }
                    }
                }

                // Only when no network is active after the delay does it stop session renewal and
                // clear the flag, on the main thread.
                override fun onLost(network: Network) {
                    CoroutineScope(Dispatchers.IO).launch {
                        if (!isNetworkAvailable(connectivityManager)) {
                            withContext(Dispatchers.Main) {
                                LoggerProvider.sLogger.log("Session Renewal timer was requested to stop", this::class.java)
                                sacSessionManager.stopRenewalTimer()
                                LifecycleFlags.setNetworkAvailable(false)
                                LoggerProvider.sLogger.log("The device is not connected to any network", this::class.java)
                            }
                        }
                    }
                }
            }
        )

        // Without this registration the activity counting and the lock handling below never run.
        registerActivityLifecycleCallbacks(this)

        LocalBroadcastManager.getInstance(appContext).registerReceiver(
            FeatureFlags.newSessionReceiver,
            IntentFilter("com.sap.sac.intent.action.NEW_SESSION_EVENT")
        )
        // The preferences are assigned before reloadOverrides runs.
        FeatureFlags.sharedPreferences = appContext.getSharedPreferences("Features List", Context.MODE_PRIVATE)
        FeatureFlags.reloadOverrides()
        // Locale changes are a system broadcast, so this uses the context's registerReceiver
        // rather than LocalBroadcastManager.
        registerReceiver(localeChangeReceiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))

        // The verifier shares the same stores that onActivityStarted resets and onActivityStopped
        // persists. It is reachable statically through getLocalAuthManager and passcodeVerifier.
        localAuthenticationManager =
            PasscodeVerifier(
                encryptionManagerImpl,
                connectionManager,
                defaultSettingsUtils,
                scpKeyValueStoreListing,
                scpKeyValueStoreSearch,
                scpKeyValueStoreConnection,
                activeUserStore,
                usageTrackingOfflineStore
            )

        val builder = Picasso.Builder(this)

        // Image downloads go through an OkHttp client carrying CookieInterceptor.
        val client = OkHttpClient.Builder().addInterceptor(CookieInterceptor()).build()
        val downloader = OkHttp3Downloader(client)

        builder.downloader(downloader)

        val picasso = builder.build()
        // Picasso accepts a singleton only once and throws IllegalStateException on a second call,
        // so this must stay in onCreate.
        Picasso.setSingletonInstance(picasso)
    }

    /**
     * Suspends for one second, then treats any non-null active network as available. It is called
     * from IO coroutines only.
     */
    private suspend fun isNetworkAvailable(connectivityManager: ConnectivityManager): Boolean {
        delay(1000)
        val activeNetworkInfo = connectivityManager.activeNetwork
        return activeNetworkInfo != null
    }

    /**
     * Uses the proxy only when a host is set and the port is positive. Example: host blank with
     * port 8080 gives Proxy.NO_PROXY. The factory is wrapped in a ViewWrapper for the caller.
     */
    fun connectionComponent(url: String): ViewWrapper {
        val retrofitFactory = if (managedConfiguration.proxyHost.isBlank() || managedConfiguration.proxyPort <= 0){
            getAppComponent()
            RetrofitFactory(url, Proxy.NO_PROXY)
        } else {
            LoggerProvider.sLogger.log("Proxy configs set", this::class.java)

            // Launched without waiting, so the factory below is returned before the WebView proxy
            // override is applied.
            CoroutineScope(Dispatchers.IO).launch {
                val proxy = proxyManager.proxy

                // The WebView override applies only when the WebView supports PROXY_OVERRIDE and
                // the "Proxy Support" flag is on. The Retrofit proxy is used either way.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE) &&
                    FeatureFlags.isEnabled("Proxy Support")
                ) {
                    val proxyUrl =
                        (proxy.address() as? InetSocketAddress)?.hostName + ":" + (proxy.address() as? InetSocketAddress)?.port

                    val proxyRules = mutableListOf<ProxyConfig.ProxyRule>()
                    val bypassConfigs = mutableListOf<String>()
                    proxyRules.add(ProxyConfig.ProxyRule(proxyUrl))
                    proxyRules.add(ProxyConfig.ProxyRule("direct://"))

                    // No bypass entries and no reversed bypass, so every host goes through the
                    // rules above.
                    val proxyConfig = ProxyConfig(proxyRules, bypassConfigs, false)

                    try {
                        if (!WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
                            throw UnsupportedOperationException("Proxy override not supported")
                        }
                        // The executor runs the completion listener inline on the calling thread,
                        // and the listener itself does nothing.
                        ProxyController.getInstance().setProxyOverride(proxyConfig, Executor { it.run() }) { }
                    } catch (ex: Exception) {
                        LoggerProvider.sLogger.log(
                            "Exception occurred while configuring proxy for SACWebView",
                            ProxyProvider::class.java
                        )
                    }
                }
            }

            getAppComponent()
            RetrofitFactory(url, proxyManager.proxy)
        }
        return ViewWrapper(19, retrofitFactory)
    }

    /**
     * The appComponent property already compiles to a JVM getter named getAppComponent. This
     * function needs another JVM name to avoid a signature clash.
     */
    @JvmName("getAppComponentInterface")
    fun getAppComponent(): AppComponent = appComponent

    // The component and the connection component under the names their users call them by.
    val sacComponent: SacComponent get() = appComponent

    fun component(): SacComponent = appComponent

    fun appComponent(): SacComponent = appComponent

    fun getComponent(): SacComponent = appComponent

    /**
     * These aliases only delegate, so each call builds a new RetrofitFactory and may launch the
     * proxy coroutine again.
     */
    fun buildProxiedRequest(url: String) = connectionComponent(url)

    fun getNetworkClient(url: String) = connectionComponent(url)

    fun forServerUrl(url: String) = connectionComponent(url)

    /** The activity the user is on, as the screens report it. */
    fun setCurrentActivity(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    /** Signs the user out and starts the app again from the launcher. */
    fun logout() {
        // FLAG_ACTIVITY_NEW_TASK is required when starting from the application context, and
        // CLEAR_TASK drops the existing back stack.
        connectionManager.logout()
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
    }

    fun getSacSessionManager() = sacSessionManager

    fun stopRenewalAndShowError() {
        LoggerProvider.sLogger.log("Session Renewal timer was requested to stop", this::class.java)
        getSacSessionManager().stopRenewalTimer()

        // Opens the session screen with the server-error action in a new task, which starting from
        // the application context requires.
        val intent = Intent(applicationContext, NewSessionLoadingActivity::class.java).apply {
            action = "com.sap.sac.intent.action.SERVER_ERROR"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Applied to every created activity. The USER_ variants follow the user's rotation setting
        // within landscape or portrait.
        if (resources.getBoolean(R.bool.isTablet)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        }
    }

    /**
     * The gate needs all of these: the app is locked, the activity is neither MainActivity nor
     * PasswordActivity, and the app password feature is on. Any start outside the gate clears
     * passcodeCheckSkipped.
     */
    override fun onActivityStarted(activity: Activity) {

        //ask password to show if the app is locked
        if (LifecycleFlags.isLocked &&
            activity !is MainActivity &&
            activity !is PasswordActivity &&
            FeatureFlags.isEnabled("FEATURE_APP_PASSWORD")
        ) {
            // Read before loadAssets and generateSessionId, which run on every gated start,
            // skipped or not.
            val passcodeState = AppPasswordUtils.getPasscodeState()

            calteNexManager.loadAssets()
            usageTrackingCommonData.generateSessionId()

            // The password screen is skipped when ConnectionActivity already shows its password
            // screen or when passcodeCheckSkipped is set.
            if (activity is ConnectionActivity && activity.isPasswordScreenInFront()) {
                /*No operation, when password check need to be skipped*/
            } else if (passcodeCheckSkipped) {
                /*No operation, when password check need to be skipped*/
            } else {
                if (FeatureFlags.isEnabled("Force Session Expiry")) {
                    sacSessionManager.isSessionExpiryForced = true
                }

                // PasswordActivity opens over the started activity only when a passcode exists and
                // the localisation has not changed.
                if(passcodeState != PasscodeState.INIT && passcodeState != PasscodeState.NO_PASSCODE) {
                    if(!SACBaseActivity.isLocalisationChanged) {
                        activity.startActivity(
                            Intent(
                                activity,
                                PasswordActivity::class.java
                            )
                        )
                        ActivityHelper.applyTransition(
                            activity,
                            R.anim.activity_slide_up,
                            1
                        )
                    }
                }
            }

            // Runs even in the skipped cases. With no passcode configured, the verifier is called
            // directly, the four stores are reset and the app is marked ready without a password
            // screen.
            if (passcodeState == PasscodeState.NO_PASSCODE) {
                AppPasswordUtils.verifyPasscode(PasscodeState.NO_PASSCODE, "")
                scpKeyValueStoreConnection.reset()
                LifecycleFlags.isReady = true
                scpKeyValueStoreListing.reset()
                scpKeyValueStoreSearch.reset()
                activeUserStore.reset()
            }
        } else
            passcodeCheckSkipped = false

        // Incremented after the gate, so isLocked is still true during the check above. Example:
        // returning from the background makes the count 1, which clears the lock.
        activityCount++
        if (activityCount == 1 && !changingConfigurations) {
            // app returned to the foreground: clear the lock flag
            LifecycleFlags.isLocked = false
            LoggerProvider.sLogger.log("App came to foreground from background state", this::class.java)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        applyScreenShareFlag(activity)
    }

    /**
     * FLAG_SECURE blocks screenshots and screen capture of the window. Applying it on every resume
     * lets a changed setting take effect when the user comes back to a screen.
     */
    fun applyScreenShareFlag(activity: Activity){
        if(screenShare.isEnabled)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        else
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onActivityPaused(activity: Activity) {
        //Nothing to do
    }

    override fun onActivityStopped(activity: Activity) {
        // A restarted activity then finds no launch extras in its intent.
        if (activity.intent.extras != null) {
            activity.intent.replaceExtras(null as Bundle?)
        }
        changingConfigurations = activity.isChangingConfigurations
        // Pre-decrement before the compare. Example: with two activities started, one stop gives
        // 1, so the app is not treated as backgrounded.
        val stopped = --activityCount == 0 && !changingConfigurations
        if (stopped) {
            // activity instances are going into the background
            LoggerProvider.sLogger.log("App went to background state", this::class.java)
            // The next start then passes through the password gate in onActivityStarted.
            LifecycleFlags.isLocked = true
            // When the check is skipped, the stores keep their state, the offline usage database
            // is kept and cachedBytes stays set.
            if (!passcodeCheckSkipped) {
                scpKeyValueStoreConnection.persist()
                scpKeyValueStoreListing.persist()
                scpKeyValueStoreSearch.persist()
                activeUserStore.persist()
                usageTrackingOfflineStore.deleteDatabase()

                // encryptionKey and passcodeKey read this field, so both return null until it is
                // assigned again.
                cachedBytes = null
            }


            LoggerProvider.sLogger.log("Session Renewal timer was requested to stop", this::class.java)
            // Session renewal stops on every move to the background, whether or not the check was
            // skipped.
            getSacSessionManager().stopRenewalTimer()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        //Nothing to save
    }

    override fun onActivityDestroyed(activity: Activity) {
        //Nothing to do
    }

    /**
     * Forwards to the outer companion. The JvmName annotations are needed because the app and
     * appContext properties already compile to getApp and getAppContext.
     */
    class AppAccessors {
        companion object {
            fun getLocalAuthManager() = localAuthenticationManager

            @JvmName("appOf")
            fun getApp() = app

            @JvmName("appContextOf")
            fun getAppContext() = appContext

            val app: SACApplication get() = SACApplication.app

            val appContext: Context get() = SACApplication.appContext

            fun application() = SACApplication.app

            @JvmName("instanceOf")
            fun getInstance() = SACApplication.app
        }
    }

    companion object {
        /**
         * Assigned only in onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var localAuthenticationManager: PasscodeVerifier

        lateinit var app: SACApplication
        lateinit var appContext: Context
        /**
         * Read in onActivityStarted and onActivityStopped, and cleared by any start outside the
         * password gate.
         */
        var passcodeCheckSkipped = false
        var cachedBytes: ByteArray? = null

        /** The UI-assets manager in use; cleared when the app is reset. */
        var calteNex: CalteNexManager? = null

        // The instance, the context and the passcode key under the names their users read them
        // by.
        val instance: SACApplication get() = app

        /**
         * The instance property's getter already compiles to getInstance, so this function takes
         * another JVM name. The same holds for getApp and getAppContext below.
         */
        @JvmName("instanceOf")
        fun getInstance() = app

        fun instance() = app

        fun di() = app

        fun app() = app

        fun application() = app

        @JvmName("appOf")
        fun getApp() = app

        @JvmName("appContextOf")
        fun getAppContext() = appContext

        fun appContext() = appContext

        fun context() = appContext

        /**
         * encryptionKey and passcodeKey return the same cachedBytes array.
         */
        val encryptionKey: ByteArray? get() = cachedBytes

        val passcodeKey: ByteArray? get() = cachedBytes

        val passcodeVerifier: PasscodeVerifier get() = localAuthenticationManager

        fun getLocalAuthManager() = localAuthenticationManager

        /** The server's services for a base URL (see [connectionComponent]). */
        fun serviceFactory() = ServiceFactory()

        /**
         * Each call returns a new builder with its own base URL.
         */
        fun retrofitBuilder() = RetrofitBuilder()
    }

    class ServiceFactory {
        /**
         * Goes through the companion's app, so onCreate must have run first.
         */
        fun forBaseUrl(url: String) = app.connectionComponent(url)
    }

    /** The connection service of the server at [baseUrl]. */
    class RetrofitBuilder {
        private var baseUrl: String = ""

        /**
         * Returns the builder itself so calls chain before build.
         */
        fun baseUrl(url: String) = apply { baseUrl = url }

        /**
         * Each build repeats the proxy choice in connectionComponent, then asks the returned
         * wrapper for the connection service.
         */
        fun build() = app.connectionComponent(baseUrl).createConnectionService()
    }
}
