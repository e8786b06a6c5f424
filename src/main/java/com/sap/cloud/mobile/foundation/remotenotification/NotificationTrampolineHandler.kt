/*
 * Moves a tapped notification's extras from the trampoline intent onto the app's launch intent,
 * records the notification as a pending job on the push service and decides whether to start the
 * app. Nothing happens unless a push service is registered. A job is queued only when the intent
 * carries a notification ID and no pending job already has that exact ID. If the app is in the
 * foreground, foreground display is allowed and the condition is absent or accepts, the method
 * returns without launching. Otherwise it starts the launch intent, if there is one.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import android.content.Intent
import com.sap.cloud.mobile.foundation.authentication.ForegroundActivityTracker
import com.sap.cloud.mobile.foundation.mobileservices.SDKInitializer
import org.slf4j.LoggerFactory
import java.util.HashMap

object NotificationTrampolineHandler {
    private val logger = LoggerFactory.getLogger(NotificationTrampolineHandler::class.java)
    lateinit var pushService: BasePushService

    fun handleTrampolineIntent(activity: NotificationTrampolineActivity, intent: Intent) {
        // The field is assigned here, before any later use; with no registered push service
        // nothing is forwarded or started.
        pushService = SDKInitializer.findService(BasePushService::class) ?: return

        // This is null when the package has no launch activity, and then the extras are skipped
        // and no activity is started.
        val newIntent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        val notificationID = intent.getStringExtra("mobileservices.notificationId")
        val message = intent.getStringExtra("Alert")
        val title = intent.getStringExtra("Title")
        val data = intent.getSerializableExtra("push_notification_data")
        // A condition of another type becomes null, which later counts as accepting foreground
        // display.
        val condition = intent.getSerializableExtra("push_notification_condition") as? ForegroundPushNotificationReady

        // forward the notification details to the launch activity
        if (newIntent != null) {
            newIntent.putExtra("mobileservices.notificationId", notificationID)
            newIntent.putExtra("Title", title)
            newIntent.putExtra("Alert", message)
            newIntent.putExtra("push_notification_data", data)
            newIntent.putExtra("push_notification_condition", condition)
        }


        val remoteMessage = PushRemoteMessage()
        // A missing ID is stored as empty, but such a message is never queued because queueing
        // needs a non-null ID.
        remoteMessage.notificationId = notificationID ?: ""
        remoteMessage.body = message
        remoteMessage.title = title
        // The data must be a HashMap<String, String>; any other serializable makes this cast throw
        // ClassCastException.
        if (data != null) {
            @Suppress("UNCHECKED_CAST")
            remoteMessage.data = data as HashMap<String, String>
        }
        // The foreground state is read once, then stored in the job and used for the launch
        // decision.
        val isForeground = ForegroundActivityTracker.getInstance().isForeground


        if (notificationID != null) {
            // This is an exact match: an existing job "42" blocks a new "42" but not a new "142".
            val matchingNotificationJob = pushService.pendingJobs.filter { it.pushRemoteMessage.notificationId == notificationID }
            if (matchingNotificationJob.isEmpty()) {
                pushService.pendingJobs.add(NotificationJob(isForeground, remoteMessage, condition))
            }
        }
        // Example: foreground, allowed and a null condition returns early with no launch, while in
        // the background the launch intent is started.
        if (isForeground) {
            if (pushService.isForegroundAllowed()) {
                //check for user acceptance
                if (condition == null || condition.shouldShowInForeground()) {
                    //check for duplicate notification processing
                    val matchingNotificationJob = pushService.pendingJobs.filter { it.pushRemoteMessage.notificationId.contains(remoteMessage.notificationId) }
                    if (matchingNotificationJob.isNotEmpty()) {
                        // there should only be one
                        if (matchingNotificationJob.size == 1) {
                            val thisNotificationJob = matchingNotificationJob[0]
                        } else {
                            BasePushService.logger.error("Duplicate Message Existing")
                        }
                    }
                    // Returning here skips starting the launch activity.
                    return
                }
            }
        }
        if (newIntent != null) {
            activity.startActivity(newIntent)
        }
    }
}
