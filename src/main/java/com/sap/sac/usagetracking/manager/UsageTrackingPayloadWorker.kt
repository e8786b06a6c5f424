/*
 * Runs as a background job that uploads one usage tracking payload, either the one passed in its
 * input data or the newest entry in the offline request store. Injection, common usage data and an
 * HTTP service for the current server URL must all be set up before any send, or the job fails at
 * once. After a success code, a new stored-entry job is queued while entries remain, so the store
 * drains one entry per run. The listed error codes queue an error report, then either drop the
 * stored entry or keep the live payload.
 */
package com.sap.sac.usagetracking.manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.CookieInterceptor
import com.sap.sac.connectionmanager.CookieStoreInterceptor
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SessionHelper
import com.sap.sac.usagetracking.UsageTrackingActionData
import com.sap.sac.usagetracking.UsageTrackingApi
import com.sap.sac.usagetracking.UsageTrackingCommonData
import app.usagetracking.UsageTrackingOfflineRequestStore
import app.usage.UsageTrackingModel
import network.RetrofitFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class UsageTrackingPayloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    @Inject
    lateinit var usageTrackingOfflineStore: UsageTrackingOfflineRequestStore

    /**
     * This field is not injected; doWork assigns it from the service it builds, so it is usable
     * only after setup succeeds.
     */
    lateinit var usageTrackingService: UsageTrackingApi

    @Inject
    lateinit var usageTrackingCommonData: UsageTrackingCommonData

    @Inject
    lateinit var usageTrackingActionData: UsageTrackingActionData

    @Inject
    lateinit var usageTrackingManager: UsageTrackingManager

    /**
     * This is set only on the stored-entry path and read only when isDBOperation is true, which
     * always takes that path. With no stored entry it holds the text "null".
     */
    lateinit var usageTrackingOfflinePayloadID: String

    /**
     * Setup replaces this with freshly built common data, and handleSendFailure sends it as the
     * error report.
     */
    var payloadJson: JSONObject = JSONObject()

    override suspend fun doWork(): ListenableWorker.Result = withContext(Dispatchers.IO) {
        val isDBOperation: Boolean
        val payload: String

        try {
            // Injection must come first, because every lateinit field used below is filled by it.
            SACApplication.di().appComponent.injectWorker(this@UsageTrackingPayloadWorker)
            payloadJson = usageTrackingCommonData.buildUsageData()
            isDBOperation = inputData.getBoolean("isDBOperation", false)
            // A missing payload falls back to a non-empty literal, so without the flag only an
            // explicitly empty string selects the stored-entry path.
            payload = inputData.getString("payload") ?: "\"payload\":[{\"\"}]"
            val apiService = (SACApplication.di().buildProxiedRequest(ConnectionState.shared().connection.getServerUrl()).value as RetrofitFactory).createRetrofit(
                CookieInterceptor(),
                CookieStoreInterceptor()
            )
            usageTrackingService = apiService.create(UsageTrackingApi::class.java)
        } catch (exception: Exception) {
            // A failure result ends this work without a retry, so nothing is sent or stored.
            return@withContext ListenableWorker.Result.failure()
        }

        var body: Response<*>? = null
        // This records what was actually sent, so the error branch can tell whether it was itself
        // an error report.
        var sentPayload: String? = payload

        try {
            val sessionID = SessionHelper.instance.getSessionId() ?: ""

            // Stored payloads are sent when requested or when no payload was passed in
            if (isDBOperation || payload.isEmpty()) {
                val sendData = usageTrackingOfflineStore.getLatestEntry()
                usageTrackingOfflinePayloadID = sendData?.payloadID.toString()
                sentPayload = sendData?.payload
                // If the store is empty, nothing is sent and body stays null, which falls to the
                // else branch and fails the job.
                sendData?.payload?.let { data ->
                    body = usageTrackingService.sendApp2AppSsoRequest(
                        sessionID,
                        "application/json",
                        data
                    )
                }
            } else {
                body = usageTrackingService.sendApp2AppSsoRequest(
                    sessionID,
                    "application/json",
                    payload
                )
            }
        } catch (exception: Exception) {
            // Without a connection a live payload is kept as a refused one is, for a later stored
            // send.
            if (!isDBOperation && payload.isNotEmpty()) {
                keepForLaterSend(payload)
            }
            return@withContext ListenableWorker.Result.failure()
        }

        return@withContext try {
            when (body?.code()) {
                200, 202 -> {
                    // The sent entry is removed before checking for more, so the next queued job
                    // picks a different latest entry.
                    if (isDBOperation) {
                        usageTrackingOfflineStore.open()
                        usageTrackingOfflineStore.removeEntry(usageTrackingOfflinePayloadID)
                        usageTrackingManager.offlineStore.open()
                        if(usageTrackingManager.offlineStore.getLatestEntry() != null){
                            usageTrackingManager.enqueuePayloadWork(isDBOperation = true)
                        }
                    } else {
                        // Payloads kept while uploads failed are sent once one gets through again.
                        usageTrackingManager.offlineStore.open()
                        if (usageTrackingManager.offlineStore.getLatestEntry() != null) {
                            usageTrackingManager.enqueuePayloadWork(isDBOperation = true)
                        }
                    }
                    ListenableWorker.Result.success()
                }

                400, 404, 415, 401, 409, 500, 503 -> {
                    // This queues a separate payload reporting the error code, built on the common
                    // data fetched at start, then clears the collected actions. A payload that is
                    // itself such an error report does not queue another one.
                    if (sentPayload?.contains("Error in Sending Payload") != true) {
                        handleSendFailure(body!!.code())
                    }
                    if (isDBOperation) {
                        // A stored entry refused with one of these codes is dropped rather than
                        // kept for another try.
                        usageTrackingOfflineStore.removeEntry(usageTrackingOfflinePayloadID)
                    } else {
                        usageTrackingOfflineStore.open()
                        // Device time zone offset, e.g. "+0530" becomes 530
                        val timeZoneOffset = SimpleDateFormat("Z", Locale.ENGLISH)
                            .format(Calendar.getInstance().time).toInt()
                        val entry = UsageTrackingModel()
                        entry.payload = payload
                        entry.timeZoneOffset = timeZoneOffset
                        usageTrackingOfflineStore.addEntry(entry)
                    }
                    // Failure is returned even though the payload was stored; the success branches
                    // later queue the stored-entry job that sends it.
                    ListenableWorker.Result.failure()
                }

                else -> ListenableWorker.Result.failure()
            }
        } catch (exception: Exception) {
            ListenableWorker.Result.failure()
        }
    }

    /**
     * This saves a live payload with the device's current time zone offset so that a stored-entry
     * job can send it later.
     */
    private fun keepForLaterSend(payload: String) {
        usageTrackingOfflineStore.open()
        val timeZoneOffset = SimpleDateFormat("Z", Locale.ENGLISH)
            .format(Calendar.getInstance().time).toInt()
        val entry = UsageTrackingModel()
        entry.payload = payload
        entry.timeZoneOffset = timeZoneOffset
        usageTrackingOfflineStore.addEntry(entry)
    }

    private fun handleSendFailure(errorCode: Int) {
        val errorData = linkedMapOf("errorCode" to errorCode.toString())
        usageTrackingActionData.addAction(
            "Error in Sending Payload", "Usage Tracking", errorData
        )
        // The error action joins any actions already collected, and the whole list goes out with
        // the common data built at the start of doWork.
        payloadJson.put("actiondata", usageTrackingActionData.actions)
        usageTrackingManager.enqueuePayloadWork(payloadString = payloadJson)
        usageTrackingManager.resetActionData()
    }
}
