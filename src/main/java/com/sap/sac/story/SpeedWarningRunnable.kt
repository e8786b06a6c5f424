/*
 * Runnable that shows the slow-internet notification as a snackbar through the fragment;
 * SpeedCheckCoroutine posts it to the UI thread when the measured rate is low.
 */
package com.sap.sac.story

import com.sap.epm.fpa.R
import com.sap.sac.lifecyclemanager.SACApplication

internal class SpeedWarningRunnable(private val fragment: StoryFragment) : Runnable {
    override fun run() {
        val appContext = SACApplication.appContext
        val notificationText = appContext.resources.getString(R.string.slow_internet)
        fragment.showSnackBar(
            notificationText,
            3,
            5000,
            true
        )
    }
}
