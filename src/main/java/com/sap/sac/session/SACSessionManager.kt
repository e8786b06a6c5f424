/*
 * Parses the server's session JSON into a SessionData object, publishes it to SessionHelper and
 * ConnectionState, and keeps the server session alive with a repeating java.util.Timer.
 * loadSession builds the data and, through parseSessionConfig, sets the timing fields: a timeout,
 * a 10% margin and a start time set back by that margin. startRenewal then either schedules the
 * timer for the time left or asks the server first. Each RenewalTask tick calls requestServerInfo,
 * which fetches server info on an IO coroutine. A JSON reply restarts the clock; any other reply
 * cancels the timer on the main thread and opens NewSessionLoadingActivity with a server-error or
 * session-expiry action.
 */
package com.sap.sac.session

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.sap.sac.connectionmanager.ConnectionApi
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.ConnectionState as ConnectionMonitor
import com.sap.sac.connectionmanager.NetworkStatus
import com.sap.sac.connectionmanager.SessionHandler
import com.sap.sac.lifecyclemanager.LifecycleFlags as AppLifecycle
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.error.ErrorUtils.ErrorFactory as ErrorManager
import com.sap.sac.session.SessionFeatureToggles as FeatureToggles
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

@SuppressLint("SyntheticAccessor")
class SACSessionManager : SessionHandler {

    /**
     * loadSession shares this object with SessionHelper.instance.detector and
     * ConnectionState.sessionData; clearSession nulls all three.
     */
    var sessionData: SessionData? = null

    private var connectionClient: ConnectionApi? = null

    /**
     * Timeout in ms, set to AR_SESSION_TIMEOUT_V2 seconds times 1000; the timer period is this
     * value minus renewalMarginMs.
     */
    private var sessionTimeoutMs: Long = 0L
    /**
     * Start of the current period; set to now minus renewalMarginMs on load and on each JSON
     * reply. The time left is sessionTimeoutMs minus the time elapsed since then.
     */
    private var sessionStartTime: Long = 0L
    /**
     * 10% of sessionTimeoutMs, e.g. 360000 for a 3600000 timeout.
     */
    private var renewalMarginMs: Long = 0L
    private var renewalTimer: Timer? = null
    private var renewalTask: RenewalTask? = null
    /**
     * True between scheduleTimer and cancelRenewalTimer; scheduleRenewal and isSessionValid read
     * it so that a second timer is not started.
     */
    private var timerScheduled: Boolean = false
    private val logTag = this.javaClass
    private var renewalSuppressed = false

    /**
     * Set by the "Force Session Expiry" feature: the next check treats the session as expired.
     */
    var isSessionExpiryForced: Boolean
        get() = renewalSuppressed
        set(value) {
            // This flag also blocks new timers in scheduleRenewal. It makes requestServerInfo skip
            // the JSON check and take the session-expiry path, which sets the flag back to false.
            renewalSuppressed = value
        }

    // The names the other parts of the app use for the session and the renewal timer.
    val currentSession: SessionData?
        get() = sessionData
    val activeSession: SessionData?
        get() = sessionData
    val modelBuilder: SessionData?
        get() = sessionData
    val sessionContext: SessionData?
        get() = sessionData
    val authenticationEndpoint: SessionData?
        get() = sessionData

    /**
     * These aliases each forward to the member named on the right with no extra logic.
     */
    fun getSessionInfo(): SessionData? = sessionData

    fun updateSession(sessionJson: String) = loadSession(sessionJson)

    fun startSessionRenewal() = startRenewal()

    fun startSessionTimer() = startRenewal()

    fun stopSessionRenewal() = stopRenewal()

    fun stopSessionTimer() = stopRenewal()

    fun stopRenewalTimer() = stopRenewal()

    /**
     * True while the device has an active network.
     */
    override fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            SACApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only checks that a default network exists, not that it can reach the server.
        return connectivityManager.activeNetwork != null
    }

    /**
     * The inner fields are nulled before the reference is dropped, so any holder still pointing at
     * the old object sees them empty. The renewal timer is not stopped here.
     */
    override fun clearSession() {
        sessionData?.apply {
            userInfo = null
            tenantInfo = null
            sessionConfig = null
            featureToggles = null
        }
        sessionData = null
        SessionHelper.instance.detector = null

        // Emptied separately because ConnectionState.sessionData is its own reference and is not
        // cleared by nulling sessionData.
        ConnectionState.sessionData?.apply {
            userInfo = null
            tenantInfo = null
            sessionConfig = null
            featureToggles = null
        }
        ConnectionState.sessionData = null
    }

    override fun stopRenewal() {
        cancelRenewalTimer()
    }

    /**
     * Offline it always returns true. Online it returns true only when the timeout has run out
     * with no timer scheduled, or when expiry is forced. Example: a timeout of 3600000, a start
     * 3700000 ms ago and no timer give true.
     */
    override fun isSessionValid(): Boolean {
        return if (ConnectionMonitor.instance.status == NetworkStatus.Connected) {
            val now = Calendar.getInstance().timeInMillis
            // Holds the time elapsed since sessionStartTime.
            val expiryTime = now - sessionStartTime
            val timerExpired = (sessionTimeoutMs - expiryTime) <= 0L
            (timerExpired && !timerScheduled) || renewalSuppressed
        } else {
            true
        }
    }

    /**
     * Exceptions raised while scheduling are logged and not rethrown to the caller.
     */
    override fun startRenewal() {
        try {
            scheduleRenewal()
        } catch (e: Exception) {
            val errorID = ErrorManager.fromException(e, "GENERIC_EXCEPTION")
            Logger2.sLogger.error(
                logTag,
                "Session Configuration parsing failed : ${ErrorManager.toJson(errorID)}",
                e
            )
        }
    }

    /**
     * Does nothing when offline, or when a timer is already running and expiry is not forced.
     * Example after loading a 3600 s timeout: elapsed is about 360000 and the delay is 3240000, so
     * the timer fires in 54 minutes and then every 3240000 ms.
     */
    private fun scheduleRenewal() {
        if (ConnectionMonitor.instance.status == NetworkStatus.Connected) {
            val delta = Calendar.getInstance().timeInMillis - sessionStartTime
            val delay = sessionTimeoutMs - delta

            when {
                (delay > 0L && !timerScheduled) && !renewalSuppressed -> scheduleTimer(delay)
                ((delay <= 0L && !timerScheduled) || renewalSuppressed) -> {
                    // The time is up or expiry is forced, so the server is asked before
                    // scheduling. requestServerInfo only launches the request, so SUCCESS here
                    // means the app was active, not that a reply has arrived.
                    AppLifecycle.renewalPending = false
                    val isSessionExtended = requestServerInfo() == Result.SUCCESS
                    if (isSessionExtended && !timerScheduled) {
                        val newDeltaTime = Calendar.getInstance().timeInMillis - sessionStartTime
                        val newDelay = sessionTimeoutMs - newDeltaTime
                        // A negative delay would make Timer.schedule throw, so a full period is
                        // used instead.
                        if (newDelay >= 0)
                            scheduleTimer(newDelay)
                        else
                            scheduleTimer(sessionTimeoutMs - renewalMarginMs)
                    } else {
                        Logger2.sLogger.info("Timer for session renewal was not started.", logTag)
                    }
                }

                else -> return
            }
        } else {
            return
        }
    }

    /**
     * Collects each name/value pair of the config array, then derives the timing fields. A
     * non-numeric timeout makes toLong throw; the catch keeps the earlier timing values and still
     * returns the settings read so far. An entry without a name ends the loop at that entry.
     */
    private fun parseSessionConfig(json: JSONObject): SessionConfig {
        val settingsArray = json.optJSONArray("config")
        val settings = mutableMapOf<String, Any>()
        try {
            settingsArray?.let {
                for (i in 0 until it.length()) {
                    val setting = it.getJSONObject(i)
                    val key = setting.getString("name")
                    settings[key] = setting.opt("value")
                }
            }

            val timeoutInSecs =
                (settings["AR_SESSION_TIMEOUT_V2"]?.toString()?.toLong()) ?: sessionTimeoutMs
            sessionTimeoutMs = timeoutInSecs * 1000
            // The margin makes the timer fire before the server's timeout, because the period is
            // 90% of the timeout.
            renewalMarginMs = (sessionTimeoutMs * 0.1).toLong()
            // Set back by the margin so that the first scheduled delay equals the timer period.
            sessionStartTime = Calendar.getInstance().timeInMillis - renewalMarginMs
        } catch (e: Exception) {
            val errorID = ErrorManager.fromException(e, "GENERIC_EXCEPTION")
            Logger2.sLogger.error(
                logTag,
                "Session Configuration parsing failed : ${ErrorManager.toJson(errorID)}",
                e
            )
        }
        val sessionConfig = SessionConfig(settings)
        return sessionConfig
    }

    /**
     * Maps each feature id to its active flag; a missing active flag reads as false. An entry
     * without an id ends the loop, and the entries read before it are kept.
     */
    private fun parseFeatureToggles(json: JSONObject): FeatureToggles {
        val togglesArray = json.optJSONArray("features")
        val features = mutableMapOf<String, Boolean>()

        try {
            togglesArray?.let {
                for (i in 0 until it.length()) {
                    val setting = it.getJSONObject(i)
                    val key = setting.getString("id")
                    features[key] = setting.optBoolean("active")
                }
            }
        } catch (e: Exception) {
            val errorID = ErrorManager.fromException(e, "GENERIC_EXCEPTION")
            Logger2.sLogger.error(
                logTag,
                "Feature Toggle parsing failed : ${ErrorManager.toJson(errorID)}",
                e
            )
        }
        val featureToggles = FeatureToggles(features)
        return featureToggles
    }

    fun getSession(): SessionData? {
        return sessionData
    }


    /**
     * A missing user object gives an empty name and no parameters; parameter values are stored as
     * raw JSON values.
     */
    private fun parseUserInfo(json: JSONObject): UserInfo {
        val userInfoObject = json.optJSONObject("user")
        val userName = userInfoObject?.optString("userName") ?: ""
        val userInfoArray = userInfoObject?.optJSONArray("parameters")
        val userInfo = mutableMapOf<String, Any>()
        try {
            userInfoArray?.let {
                for (i in 0 until it.length()) {
                    val info = it.getJSONObject(i)
                    val key = info.getString("name")
                    userInfo[key] = info.opt("value")
                }
            }
        } catch (e: Exception) {
            val errorID = ErrorManager.fromException(e, "GENERIC_EXCEPTION")
            Logger2.sLogger.error(
                logTag,
                "User params parsing failed : ${ErrorManager.toJson(errorID)}",
                e
            )
        }
        return UserInfo(userName, userInfo)
    }

    /**
     * An empty string still publishes a SessionData, with null parts and an empty platform.
     * Invalid JSON makes JSONObject throw; the exception is logged, the previous session stays in
     * place and no event is posted.
     */
    fun loadSession(sessionJson: String){
        try {
            var userInfo: UserInfo? = null
            var sessionConfig: SessionConfig? = null
            var featureToggles: FeatureToggles? = null
            var tenantInfo: TenantInfo? = null
            var platform = ""
            var jsonString = ""
            if (sessionJson.isNotEmpty()) {
                val json = JSONObject(sessionJson)
                userInfo = parseUserInfo(json)
                val sessionInfo = json.optJSONObject("session") ?: JSONObject()
                val tenantInfoArray = sessionInfo.optJSONArray("tenant")
                // Only the first tenant entry is used; a missing array or entry gives an empty id
                // and description.
                val tenantInfoObject = tenantInfoArray?.optJSONObject(0)
                val tenantName = tenantInfoObject?.optString("id") ?: ""
                val tenantDescription = tenantInfoObject?.optString("description") ?: ""
                tenantInfo = TenantInfo(sessionInfo, tenantName, tenantDescription)
                featureToggles = parseFeatureToggles(json)
                sessionConfig = parseSessionConfig(json)
                // Only a CLOUD_PLATFORM of scpCf, in any letter case, selects cloudFoundry. A
                // missing setting prints as the string null and gives Neo.
                platform = when (sessionConfig.settings["CLOUD_PLATFORM"].toString()
                    .equals("scpCf", ignoreCase = true)) {
                    true -> "cloudFoundry"
                    else -> "Neo"
                }
                jsonString = sessionJson
            }
            val sessionData =
                SessionData(jsonString, userInfo, tenantInfo, sessionConfig, featureToggles, platform)
            this.sessionData = sessionData
            SessionHelper.instance.detector = sessionData
            ConnectionState.sessionData = sessionData
            // Posted only after all three references point at the new object.
            SessionEvent(3).post()
        } catch (e: Exception){
            val message = "Exception found in parsing and loading json : ${e.message}"
            Logger2.sLogger.error(SACSessionManager::class.java, message, null)
        }
    }

    enum class Result {
        SUCCESS, FAILED
    }

    /**
     * Returns FAILED only when the app is not active. Otherwise it returns SUCCESS once the
     * coroutine is launched, and the reply is handled later on the IO dispatcher.
     */
    private fun requestServerInfo(): Result {
        var result: Result = Result.SUCCESS
        if (!AppLifecycle.instance.isActive) {
            return Result.FAILED
        }
        try {
            val context = SACApplication.appContext
            // Exceptions inside the coroutine go to this handler; the surrounding catch only sees
            // exceptions thrown while launching.
            CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
                Logger2.sLogger.error(SACSessionManager::class.java, "Exception found in retrofit call : ${e.message}", null)
            }) {
                val retrofit = SACApplication.app
                    .connectionComponent(ConnectionMonitor.instance.serverConfig().baseUrl)
                    .createConnectionService()
                connectionClient = retrofit
                val response = retrofit.getServerInfo()
                val jsonType = "application/json;charset=utf-8".toMediaType()
                val htmlType = "text/html;charset=utf-8".toMediaType()
                var contentType = ""
                if (!renewalSuppressed && response.isSuccessful) {
                    val responseType =
                        (response.raw().header("Content-Type", "")
                            ?.lowercase(Locale.getDefault()) ?: "")
                    // A JSON reply means the session is still alive
                    if (responseType.toMediaTypeOrNull()?.let { it.type == jsonType.type && it.subtype == jsonType.subtype } == true) {
                        // Restarts the period but leaves the running timer alone, so the timer
                        // fires again after its fixed period.
                        sessionStartTime = Calendar.getInstance().timeInMillis - renewalMarginMs
                        return@launch
                    }
                }
                if (!renewalSuppressed) {
                    val errorCode = response.raw().code
                    // A 401 or 403 skips the server-error check and falls through to the
                    // session-expiry path.
                    if (errorCode != 401 && errorCode != 403) {
                        contentType = response.raw().header("Content-Type", null)
                            ?.lowercase(Locale.getDefault()) ?: ""
                        // A failing reply that is not an HTML page counts as a server error
                        if (htmlType.type != contentType.toMediaTypeOrNull()?.type) {
                            // The timer cancel and the activity start run on the main thread.
                            // NEW_TASK is needed to start an activity from the application
                            // context, and CLEAR_TASK drops the current back stack.
                            withContext(Dispatchers.Main)
                            {
                                Logger2.sLogger.info("Session Renewal timer was requested to stop", logTag)
                                cancelRenewalTimer()
                                val intent = Intent(context, NewSessionLoadingActivity::class.java)
                                intent.action = "com.sap.sac.intent.action.SERVER_ERROR"
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                                context.startActivity(intent)
                                result = Result.FAILED
                            }
                            return@launch
                        }
                    }
                }
                // Reached when expiry was forced, on a 401 or 403, or on a text reply; the forced
                // flag is cleared so that the next check starts from the normal state.
                renewalSuppressed = false
                withContext(Dispatchers.Main)
                {
                    Logger2.sLogger.info("Session Renewal timer was requested to stop", logTag)
                    cancelRenewalTimer()
                    val intent = Intent(context, NewSessionLoadingActivity::class.java)
                    intent.action = "com.sap.sac.intent.action.SESSION_EXPIRY"
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                    context.startActivity(intent)
                    result = Result.FAILED
                }
            }
        } catch (e: Exception) {
            val message = "Exception found in retrofit call : ${e.message}"
            Logger2.sLogger.error(SACSessionManager::class.java, message, null)
        }
        return result
    }

    /**
     * Call this only when timerScheduled is false, because the previous Timer reference is
     * overwritten without being cancelled. Timer.schedule throws on a negative delay or on a
     * period of zero or less, e.g. when no timeout was loaded; then timerScheduled stays false.
     */
    private fun scheduleTimer(delay: Long) {
        try {
            renewalTask = RenewalTask(this)
            val timer = Timer()
            renewalTimer = timer
            timer.schedule(
                renewalTask,
                delay,
                (sessionTimeoutMs - renewalMarginMs)
            )
            timerScheduled = true
            Logger2.sLogger.info("Timer task is scheduled", logTag)
        } catch (e: RuntimeException) {
            Logger2.sLogger.error(
                logTag,
                "Timer for session renewal was not scheduled, Exception encountered !!",
                e
            )
        }
    }

    /**
     * Timer.cancel stops later runs but lets a task that is already running finish. Clearing
     * timerScheduled lets scheduleRenewal start a new timer.
     */
    private fun cancelRenewalTimer() {
        try {
            renewalTimer?.cancel()
            renewalTimer = null
            renewalTask = null
            timerScheduled = false
            Logger2.sLogger.info("Timer for session renewal has stopped !!", SACSessionManager::class.java)
        } catch (e: RuntimeException) {
            Logger2.sLogger.error(logTag, "Timer for session renewal was not started, Exception encountered !!", e)
        }

    }

    /**
     * Runs on the Timer's own background thread once each period and only triggers
     * requestServerInfo, ignoring its result.
     */
    class RenewalTask(val sacSessionManager: SACSessionManager) : TimerTask() {
        override fun run() {
            Logger2.sLogger.info(
                "Timer Task ran to extend/renew session expiry !!",
                SACSessionManager::class.java
            )
            sacSessionManager.requestServerInfo()
        }
    }
}
