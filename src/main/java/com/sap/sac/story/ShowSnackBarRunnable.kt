/*
 * Runnable that shows the resource-missing notification as a snackbar through the fragment,
 * reading the text from the application context so it needs no activity context.
 */
package com.sap.sac.story

import com.sap.epm.fpa.R
import com.sap.sac.lifecyclemanager.SACApplication

internal class ShowSnackBarRunnable(private val fragment: StoryFragment) : Runnable {
    override fun run() {
        val appContext = SACApplication.appContext
        val notificationText = appContext.resources.getString(R.string.resource_missing_notification)
        fragment.showSnackBar(
            notificationText,
            3,
            5000,
            true
        )
    }
}
