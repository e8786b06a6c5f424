/*
 * Collects app usage actions and hands them to a background worker as JSON payloads, but only when
 * every tracking condition in isTrackingEnabled holds. Each tracking call adds an action to the
 * shared usageTrackingActionData buffer. A coroutine then builds the common payload, attaches the
 * buffered actions under "actiondata" and enqueues a UsageTrackingPayloadWorker request. The
 * buffer is then reset. Every enqueue goes into one uniquely named WorkManager chain, so uploads
 * run one after another. Several public aliases all lead into trackAction or sendActionPayload.
 */
package com.sap.sac.usagetracking.manager

import android.app.Application
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.WorkManagerImpl
import app.features.FeatureFlags
import app.usage.UsageTrackingStore
import app.usagetracking.UsageTrackingOfflineRequestStore
import com.sap.sac.session.SessionHelper
import com.sap.sac.session.SessionData
import com.sap.sac.usagetracking.UsageTrackingActionData
import com.sap.sac.usagetracking.UsageTrackingCommonData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class UsageTrackingManager(
    private val usageTrackingOfflineStore: UsageTrackingOfflineRequestStore,
    private val usageTrackingCommonData: UsageTrackingCommonData,
    private val usageTrackingActionData: UsageTrackingActionData,
    private val application: Application
) {

    /**
     * Written from background coroutines by sendDataOnLogOff and trackAuthentication, so a read
     * from another thread may see either payload.
     */
    var payload: JSONObject = JSONObject()
    /**
     * In the code shown, it is only ever cleared, by resetActionData.
     */
    private val pendingActions = UsageTrackingStore()

    /** The queue of payloads the upload could not deliver (the payload worker sends them later). */
    val offlineStore: UsageTrackingOfflineRequestStore get() = usageTrackingOfflineStore

    /**
     * Refreshes the tenant user count before building, so the built data can reflect it. When the
     * installation ID is not wanted, the field is set to the literal string "null" rather than
     * being left out.
     */
    suspend fun generateUsageTrackingPayload(): JSONObject {
        usageTrackingCommonData.getUserCountFromTenant()
        val payloadObj = usageTrackingCommonData.buildUsageData()
        if (!usageTrackingCommonData.shouldAddInstallationId) {
            payloadObj.put("installationID", "null")
        }
        return payloadObj
    }

    /**
     * Empties the buffer so the next send does not repeat actions already enqueued.
     */
    fun resetActionData() {
        usageTrackingActionData.count = 0
        usageTrackingActionData.actions = JSONArray()
        pendingActions.clearEntries()
    }

    /**
     * Sends every buffered action plus the log-off action, whatever the count, so nothing waits
     * for a second action.
     */
    fun sendDataOnLogOff() {
        if (!isTrackingEnabled()) return

        GlobalScope.launch {
            payload = generateUsageTrackingPayload()
            usageTrackingActionData.addAction("Log off Manually", "Profile Screen", null)
            val finalPayload = payload.put("actiondata", usageTrackingActionData.actions)
            enqueuePayloadWork(this@UsageTrackingManager, finalPayload)
            resetActionData()
        }
    }

    companion object {

        // region Utils

        fun isTrackingEnabled(): Boolean {
            // Missing session data or settings make both setting checks below false, which
            // disables tracking.
            val sessionData = SessionHelper.instance.detector as SessionData?
            val value = sessionData?.sessionConfig?.settings as Map<String, Any?>?
            val isPrivacyDefault = value?.getOrDefault("DATA_PRIVACY_MODE", null) == "default"
            // An absent DEVELOPMENT_MODE key counts as "false", so only an explicit non-"false"
            // value blocks tracking.
            val isDevMode = value?.getOrDefault("DEVELOPMENT_MODE", "false") == "false"
            val isOptInEnabled = FeatureFlags.isEnabled("USAGE_TRACKING_OPT_IN")
            val isUsageTrackingEnabled =
                FeatureFlags.isEnabled("Usage Tracking")
            return isPrivacyDefault && isDevMode && isOptInEnabled && isUsageTrackingEnabled
        }

        fun enqueuePayloadWork(
            manager: UsageTrackingManager,
            payload: JSONObject? = null,
            isDBOperation: Boolean = false
        ) {
            val dataMap = hashMapOf<String, Any?>().apply {
                this["isDBOperation"] = isDBOperation
                this["payload"] = payload.toString()
            }

            // The work input holds the payload as a string. A null payload becomes the text "null"
            // through Kotlin's nullable toString.
            val request = OneTimeWorkRequest.Builder(UsageTrackingPayloadWorker::class.java)
                .setInputData(Data.Builder().putAll(dataMap).build())
                .build()

            // APPEND_OR_REPLACE queues this request after any pending payload work under the same
            // name. WorkManager starts a new chain instead if the previous one failed or was
            // cancelled.
            WorkManagerImpl.getInstance(manager.application.applicationContext).enqueueUniqueWork(
                "USAGE_TRACKING_PAYLOAD_WORK",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                listOf(request)
            )
        }
        // endregion

        // region Track Data
        fun trackActionWithDefaults(
            manager: UsageTrackingManager,
            action: String,
            screenName: String,
            options: LinkedHashMap<String, String>? = null,
            forceOfflineSave: Boolean = false
        ) {
            manager.trackAction(action, screenName, options, forceOfflineSave)
        }

    }

    fun trackAction(
        action: String,
        screenName: String,
        options: LinkedHashMap<String, String>? = null,
        forceOfflineSave: Boolean = false
    ) {
        if (!isTrackingEnabled()) return

        // The action is buffered right away, on the calling thread. The count check below runs
        // later, in the coroutine.
        usageTrackingActionData.addAction(action, screenName, options)

        GlobalScope.launch {
            val payload = generateUsageTrackingPayload()
            // Send the collected actions once at least two have accumulated
            if (usageTrackingActionData.count >= 2) {
                val finalPayload = payload.put(
                    "actiondata", usageTrackingActionData.actions
                )
                enqueuePayloadWork(this@UsageTrackingManager, finalPayload)
                resetActionData()
            } else {
                // When forced, only this action is sent. The reset afterwards also discards any
                // earlier buffered action.
                if (!forceOfflineSave) return@launch
                val launchPayload = JSONArray()
                val actionObject = usageTrackingActionData.createActionEntry(action, screenName).apply {
                    if (!options.isNullOrEmpty()) {
                        // Each option becomes a {"param","value"} object. For example, {"os":"14"}
                        // becomes [{"param":"os","value":"14"}].
                        val phoneDataArray = JSONArray()
                        options.forEach { (param, value) ->
                            val phoneData = JSONObject().apply {
                                put("param", param)
                                put("value", value)
                            }
                            phoneDataArray.put(phoneData)
                        }
                        put("options", phoneDataArray)
                    }
                }
                launchPayload.put(actionObject)
                sendActionPayload(launchPayload)
                resetActionData()
            }
        }
    }

    /**
     * This method and the three aliases after it pass their arguments unchanged to trackAction.
     */
    fun trackEvent(
        action: String,
        screenName: String,
        options: LinkedHashMap<String, String>? = null,
        forceOfflineSave: Boolean = false
    ) = trackAction(action, screenName, options, forceOfflineSave)

    fun logEvent(
        action: String,
        screenName: String,
        options: LinkedHashMap<String, String>? = null,
        forceOfflineSave: Boolean = false
    ) = trackAction(action, screenName, options, forceOfflineSave)

    fun trackCountEvent(
        action: String,
        screenName: String,
        options: LinkedHashMap<String, String>? = null,
        forceOfflineSave: Boolean = false
    ) = trackAction(action, screenName, options, forceOfflineSave)

    fun trackTimeEvent(
        action: String,
        screenName: String,
        options: LinkedHashMap<String, String>? = null,
        forceOfflineSave: Boolean = false
    ) = trackAction(action, screenName, options, forceOfflineSave)

    fun trackActionWithDefaults(
        action: String,
        screenName: String,
        options: LinkedHashMap<String, String>? = null,
        forceOfflineSave: Boolean = false
    ) = trackActionWithDefaults(this, action, screenName, options, forceOfflineSave)

    fun enqueuePayloadWork(payloadString: JSONObject? = null, isDBOperation: Boolean = false) =
        enqueuePayloadWork(this, payloadString, isDBOperation)

    fun sendEvents(payload: JSONArray) = sendActionPayload(payload)

    /**
     * Unlike trackAction, this sends the given array as-is and leaves the action buffer untouched.
     */
    fun sendActionPayload(payload: JSONArray) {
        if (!isTrackingEnabled()) return

        GlobalScope.launch {
            val payloadObject = generateUsageTrackingPayload()
            val finalPayload = payloadObject.put("actiondata", payload)
            enqueuePayloadWork(this@UsageTrackingManager, finalPayload)
        }
    }

    fun trackAuthentication() {
        // Runs even when tracking is disabled. The authentication action itself is still gated
        // inside trackAction.
        usageTrackingCommonData.generateSessionId()
        GlobalScope.launch {
            payload = generateUsageTrackingPayload()
            trackActionWithDefaults(this@UsageTrackingManager, "Authenticate User", "Login Screen")
        }
    }
}
