/*
 * Shows a loading screen that either renews an expired session or sends the user back to the
 * connection flow, depending on the intent action that started it. onCreate takes its managers
 * from the app component. A SERVER_ERROR action then redirects at once, a SESSION_EXPIRY action
 * shows a timeout dialog that cannot be dismissed, and any other action closes the screen.
 * Choosing Renew runs fetchNewSession, which checks the connection and, on success, broadcasts a
 * new-session event and restarts the session timer. Back presses open an abort dialog, and the two
 * flags below are shared between that dialog and the renewal coroutine to decide which of them
 * closes the screen.
 */
package com.sap.sac.session

import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.sap.sac.ContainerActivity
import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity
import com.sap.sac.connection.ConnectionActivity
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.NetworkStatus
import com.sap.sac.lifecyclemanager.LifecycleFlags as LifecycleState
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.story.StoryWebViewManager
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import app.databinding.AvatarBaseBinding
import app.di.SacComponent
import app.scheduling.timeout.ActivityHelper
import app.util.initLoadingIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LoggerProvider

class NewSessionLoadingActivity : ContainerActivity() {

    private lateinit var binding: AvatarBaseBinding


    lateinit var storySACWebViewManager: StoryWebViewManager
    lateinit var usageTrackingManager: UsageTrackingManager
    /**
     * Set only after a Connected result; the abort dialog's No button closes the screen only once
     * this is true.
     */
    private var isSessionRenewed = false
    /**
     * Set by the abort dialog's OK button; a Connected result that arrives afterwards skips the
     * whole renewal branch.
     */
    private var isRenewalAborted = false

    /**
     * Lazy, so every back press and the renewal result check isShowing on the same dialog
     * instance.
     */
    private val renewalAbortDialog by lazy {
        sessionRestoreAbortAlert()
    }

    override fun isHandlingNullConnection() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sacComponent = (SACApplication.app
            .getAppComponent() as SacComponent)
        connectionManager = sacComponent.connectionManagerProvider.get()
        sacSessionManager = sacComponent.sessionManagerProvider.get()
        storySACWebViewManager =
            sacComponent.storyStateProvider.get()
        usageTrackingManager = sacComponent.usageTrackingManagerProvider.get()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_session_loading)
        // The static flag is cleared after redirecting, so one localisation change triggers one
        // redirect; the intent action switch below still runs afterwards.
        if (SACBaseActivity.isLocalisationChanged) {
            redirectToConnectionWorkflow()
            SACBaseActivity.isLocalisationChanged = false
        }
        when (intent?.action) {
            "com.sap.sac.intent.action.SERVER_ERROR" -> redirectToConnectionWorkflow()
            "com.sap.sac.intent.action.SESSION_EXPIRY" -> sessionTimeoutAlert().show()
            else -> finishSelf()
        }
        // Enabled from the start, so back never closes this screen directly; it only opens the
        // abort dialog if that dialog is not already showing.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Handle the back button event
                if (!renewalAbortDialog.isShowing) {
                    renewalAbortDialog.show()
                }
            }
        }
        onBackPressedDispatcher.addCallback(callback)
    }

    private fun broadCastNewSessionEvent() {
        val sessionBroadcastIntent = Intent("com.sap.sac.intent.action.NEW_SESSION_EVENT")
        LocalBroadcastHelper.getInstance(this)
            .sendBroadcast(sessionBroadcastIntent)
    }

    private fun fetchNewSession() {
        // A fresh scope on the main dispatcher, so the indicator, dialogs and navigation inside
        // are touched on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            initLoadingIndicator(binding.imageView)
            // Both status holders are reset before the check, so it starts from a disconnected
            // state.
            connectionManager.status = NetworkStatus.NotConnected
            ConnectionState.shared.status = NetworkStatus.NotConnected

            // Only the first element of the result is read; Connected renews, Failed sends the
            // user to sign in again, anything else just closes this screen.
            when (connectionManager.checkConnection().first) {
                NetworkStatus.Connected -> if (!isRenewalAborted) {
                    broadCastNewSessionEvent()
                    LoggerProvider.sLogger.info(
                        "Session Renewal timer was requested to start",
                        this@NewSessionLoadingActivity.javaClass
                    )
                    sacSessionManager.startSessionTimer()
                    isSessionRenewed = true
                    LifecycleState.isSessionRenewed = true
                    // Usage tracking runs off the main thread
                    CoroutineScope(Dispatchers.IO).launch {
                        usageTrackingManager.trackAction(
                            "Session Renewal",
                            "Login Screen",
                            forceOfflineSave = true
                        )
                    }
                    // While the abort dialog is open the screen stays up for the user's answer; No
                    // then closes it because isSessionRenewed is now true.
                    if (!renewalAbortDialog.isShowing) {
                        finishSelf()
                    }
                }
                NetworkStatus.Failed -> {
                    LoggerProvider.sLogger.info(
                        "Session Renewal timer was requested to stop",
                        this@NewSessionLoadingActivity.javaClass
                    )
                    redirectToConnectionWorkflow()
                }
                else -> {
                    finishSelf()
                }
            }
            (binding.imageView.drawable as Animatable).stop()
        }
    }

    private fun finishSelf() {
        this.finish()
        ActivityHelper.overridePendingTransitionCompat(this)
    }

    /**
     * Resets connection state, clears the web view cache and stops the session timer before
     * opening ConnectionActivity, so no cached state from the old session is left behind.
     */
    private fun redirectToConnectionWorkflow() {
        connectionManager.status = NetworkStatus.NotConnected
        ConnectionState.shared.status = NetworkStatus.NotConnected
        storySACWebViewManager.webViewCache.clear()
        sacSessionManager.stopSessionTimer()
        val connectionRequestIntent = Intent(this, ConnectionActivity::class.java)
        startActivity(connectionRequestIntent)
        ActivityHelper.overridePendingTransitionCompat(this)
        // Closes this activity and those below it in the same task affinity, so back cannot return
        // into the old session.
        finishAffinity()
        ActivityHelper.overridePendingTransitionCompat(this)
    }

    private fun sessionRestoreAbortAlert(): AlertDialog =
        AlertDialog.Builder(this, R.style.dialogstyle).apply {
            setTitle(R.string.session_refresh_abort_dialog_title)
            setMessage(R.string.session_refresh_abort_dialog_message)
            setPositiveButton(R.string.ok) { _, _ ->
                isRenewalAborted = true
                redirectToConnectionWorkflow()
            }
            // Choosing No while renewal is still running leaves the screen open for the coroutine
            // to finish it.
            setNegativeButton(R.string.netweaver_dialog_button_no) { _, _ ->
                // Only leave once the session has already been renewed
                if (isSessionRenewed) {
                    finishSelf()
                }
            }
        }.create().apply {
            // Touches outside do not dismiss it, though the dialog itself stays cancelable.
            setCanceledOnTouchOutside(false)
        }

    private fun sessionTimeoutAlert() =
        AlertDialog.Builder(this, R.style.dialogstyle).apply {
            setTitle(getString(R.string.session_timeout))
            setMessage(getString(R.string.new_sessions_expired))
            setPositiveButton(getString(R.string.renew)) { _, _ -> fetchNewSession() }
            // Not cancelable, so neither back nor an outside touch dismisses it; Renew is the only
            // way out.
            setCancelable(false)
        }.create()

}
