/*
 * Base class for push services that stores the client notification parameters, reacts to app state
 * changes and decides whether a notification may be shown in the foreground. setApplication must
 * run first: it loads the saved parameters into the shared companion field clientParameters, or
 * saves the current ones. On Ready, the services of the queued jobs in pendingJobs are started on
 * the main thread after a one-second delay. On Idle, the service resets and clears global state.
 * Callers of waitIfPaused block on a latch while paused is true, and isForegroundAllowed asks
 * every registered foreground condition.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.sap.cloud.mobile.foundation.authentication.AppLifecycleCallbackHandler
import com.sap.cloud.mobile.foundation.authentication.BasicAuthActivity
import com.sap.cloud.mobile.foundation.authentication.ChooseCertificateActivity
import com.sap.cloud.mobile.foundation.authentication.OAuth2AuthorizationActivity
import com.sap.cloud.mobile.foundation.authentication.OAuth2RedirectActivity
import com.sap.cloud.mobile.foundation.authentication.OtpResponseActivity
import com.sap.cloud.mobile.foundation.authentication.WebViewActivity
import com.sap.cloud.mobile.foundation.common.ContextInitializer
import com.sap.cloud.mobile.foundation.common.GlobalState
import com.sap.cloud.mobile.foundation.mobileservices.AppState
import com.sap.cloud.mobile.foundation.mobileservices.MobileService
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class BasePushService : MobileService() {
    /**
     * Iterated on the main thread after Ready; CopyOnWriteArrayList lets other threads add jobs
     * while a loop runs over its own snapshot.
     */
    internal val pendingJobs: CopyOnWriteArrayList<NotificationJob> = CopyOnWriteArrayList()
    var preferences: SharedPreferences? = null

    /**
     * A new latch is created for each pause, so a latch that was already counted down cannot let a
     * later wait pass straight through.
     */
    private var resumeLatch = CountDownLatch(1)

    /** Pausing arms a new latch; clearing the flag releases the threads in waitIfPaused. */
    var paused: Boolean = false
        set(value) {
            field = value
            if (value) resumeLatch = CountDownLatch(1) else resumeLatch.countDown()
        }

    enum class PushProvider {
        GOOGLE,
        BAIDU
    }

    override fun setApplication(application: Application) {
        this.application = application
        ContextInitializer(application)
        // All of this class's saved state goes into this private preferences file.
        preferences = application.getSharedPreferences("key.push.parameters.preference", Context.MODE_PRIVATE)
        val parameters = clientParameters
        val prefs = preferences
        if (prefs != null) {
            // Restore saved client parameters, or save the current ones.
            if (prefs.getString("remoteClientParameters", null) != null) {
                val json = prefs.getString("remoteClientParameters", "")
                // A saved copy takes priority, so any value already in clientParameters is
                // replaced by it.
                clientParameters = Gson().fromJson(json, RemoteNotificationParameters::class.java)
                return
            }
            val editor = preferences?.edit()
            val json = Gson().toJson(parameters)
            if (editor != null) {
                editor.putString("remoteClientParameters", json)
                editor.apply()
                return
            }
        }
        // Reached only when the preferences or the editor is null, so clientParameters keeps the
        // value read at the start.
        clientParameters = parameters
    }

    override fun onStateChanged(state: AppState) {
        if (state is AppState.Idle) {
            // onReset runs before the global state is cleared.
            this.onReset()
            GlobalState.reset()
        } else if (state is AppState.Ready) {
            if (pendingJobs.isNotEmpty()) {
                // The list is not cleared here, so the same jobs are started again on each later
                // Ready state.
                Handler(Looper.getMainLooper()).postDelayed({
                    for (job in pendingJobs) {
                        application.startService(Intent(application, job.jobService?.java))
                    }
                }, 1000)
            }
        }
    }

    @Throws(InterruptedException::class)
    override fun waitIfPaused() {
        // Blocks the calling thread while paused.
        if (paused) {
            // Waits until paused is cleared (or the thread is interrupted).
            resumeLatch.await()
            // By now the latch is already released, so this extra countDown has no effect.
            paused = false
        }
    }

    /**
     * Every condition must return true; isForegroundAllowed returns true when the list is empty.
     */
    val foregroundConditions: ArrayList<ForegroundPushNotificationReady> = ArrayList()

    init {
        foregroundConditions.add(object : ForegroundPushNotificationReady {
            override fun shouldShowInForeground(): Boolean {
                var listOfActivities = ArrayList<String>()
                // flowv2 activities are referenced by name
                listOfActivities.add("com.sap.cloud.mobile.flowv2.core.FlowActivity")
                listOfActivities.add("com.sap.cloud.mobile.flowv2.core.FlowActivity\$Companion")
                listOfActivities.add(WebViewActivity::class.java.getName())
                listOfActivities.add(BasicAuthActivity::class.java.getName())
                listOfActivities.add(OAuth2RedirectActivity::class.java.getName())
                listOfActivities.add(OtpResponseActivity::class.java.getName())
                listOfActivities.add(OAuth2AuthorizationActivity::class.java.getName())
                listOfActivities.add(ChooseCertificateActivity::class.java.getName())
                listOfActivities.add(NotificationTrampolineActivity::class.java.getName())
                val activityHandler = AppLifecycleCallbackHandler.Provider.getInstance()
                val currentActivity = activityHandler.getCurrentActivity()
                // Returns false when no activity is current. For example, it returns false while
                // BasicAuthActivity is on screen and true for any activity not in the list.
                return currentActivity != null && !listOfActivities.contains(currentActivity::class.java.name)
            }
        })
    }

    fun isForegroundAllowed(): Boolean {
        if (foregroundConditions.isEmpty()) {
            return true
        }
        // Stops at the first condition that returns false.
        for (condition in foregroundConditions) {
            if (!condition.shouldShowInForeground()) {
                return false
            }
        }
        return true
    }

    companion object {
        val logger: Logger = LoggerFactory.getLogger(BasePushService::class.java)
        /**
         * Shared by all instances through the companion object and set by setApplication.
         */
        var clientParameters: RemoteNotificationParameters? = null
    }

}
