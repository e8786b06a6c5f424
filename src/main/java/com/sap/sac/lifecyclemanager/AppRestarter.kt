package com.sap.sac.lifecyclemanager

import app.scheduling.timeout.ActivityHelper

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.sap.sac.MainActivity

import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper

/**
 * Responsible to restart and recreate sac
 *
 */
object AppRestarter {

    fun restartApplication(activity: FragmentActivity) {

        //Send a local broadcast announcing the restart
        val intent = Intent("RESTART_APPLICATION")
        // Listeners get the restart broadcast before MainActivity starts and this activity
        // finishes.
        LocalBroadcastHelper.getInstance(SACApplication.getAppContext()).sendBroadcast(intent)

        //Start MainActivity before closing this activity
        activity.startActivity(
            Intent(
                activity, MainActivity::class.java
            )
        )
        // MainActivity is started before finishing so the task is never left without an activity.
        ActivityHelper.finishActivity(activity, null, 3)
    }
}
