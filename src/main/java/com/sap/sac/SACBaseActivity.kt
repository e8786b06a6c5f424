/*
 * Base activity that takes the connection manager and session manager from the application
 * component. On create it checks for process death and, if found, relaunches MainActivity in a
 * cleared task and ends the process. It registers a system locale-change receiver that restarts
 * the app and a local RESTART_APPLICATION receiver that finishes the activity; both are
 * unregistered in onDestroy. The shared isLocalisationChanged flag is set on a locale change and
 * cleared in onResume while LifecycleFlags.isPaused holds.
 */
package com.sap.sac

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Process
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SACSessionManager
import logging.LoggerProvider
import app.scheduling.timeout.ActivityHelper.updateConfigurationChanges
import kotlin.system.exitProcess

/**
 * The class is abstract and not declared as an activity itself, so the unregistered-activity lint
 * warning is suppressed.
 */
@SuppressLint("Registered")
abstract class SACBaseActivity:AppCompatActivity() {
    lateinit var connectionManager : ConnectionManager
    lateinit var mBroadcastReceiver: BroadcastReceiver
    lateinit var context: Context
    lateinit var appHandlerBroadcastReceiver: BroadcastReceiver
    lateinit var sacSessionManager: SACSessionManager

    abstract fun isHandlingNullConnection(): Boolean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = SACApplication.app.appComponent
        connectionManager = appComponent.connectionManagerProvider.get()
        sacSessionManager = appComponent.sacSessionManagerProvider.get()
        // Must follow the connectionManager assignment, which the check reads, and come before
        // receiver registration so a killed process never registers them.
        checkProcessDeath()

        mBroadcastReceiver = object :
            BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Set before the restart so other code can see that the restart came from a locale
                // change.
                isLocalisationChanged = true
                runOnUiThread {
                    restartApplication()
                }
            }
        }

        registerReceiver(mBroadcastReceiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))

        appHandlerBroadcastReceiver = object :
            BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // The null-safe equals yields false for a null intent or action.
                if(intent?.action.equals("RESTART_APPLICATION")) {
                    finish()
                }
            }
        }

        LocalBroadcastHelper.getInstance(this).registerReceiver(appHandlerBroadcastReceiver, IntentFilter("RESTART_APPLICATION"))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mBroadcastReceiver)
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(appHandlerBroadcastReceiver)
    }

    private fun checkProcessDeath() {
        // if there is no existing connection
        if (isConnectionNullOrUnhandled()) {
            handleProcessDeath()
        }
    }

    private fun handleProcessDeath() {
        LoggerProvider.sLogger.unloggableError(javaClass, "System initiated process death detected: redirecting user to connection workflow", null)
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK drops every existing activity in the task, so MainActivity
        // starts alone.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(intent)
        updateConfigurationChanges(this)
        // The process is killed straight after the launch, so nothing after this call in onCreate
        // runs.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    private fun isConnectionNullOrUnhandled(): Boolean {
        // Example: ContainerActivity returns false, so a null currentConnection gives true and
        // triggers process-death handling; a subclass returning true skips the check.
        return !isHandlingNullConnection() && connectionManager.currentConnection == null
    }

    private fun restartApplication() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        updateConfigurationChanges(this)
        // Removes the task as well as finishing, since MainActivity now runs in a fresh task.
        finishAndRemoveTask()
    }

    override fun onResume() {
        super.onResume()
        if(LifecycleFlags.isPaused) {
            // The flag is cleared only when the app is flagged as paused.
            isLocalisationChanged = false
        }
    }

    companion object {
        var isLocalisationChanged = false
    }
}
