/*
 * Turns an AppError into an alert with one OK button. The text comes from ErrorUtils by the
 * error's message id, with no server response passed.
 */
package com.sap.sac.error

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.sap.epm.fpa.R

/**
 * Shows an app error as an alert on the given activity.
 */
object AlertHandler {

    @JvmStatic
    fun showError(activity: Activity, error: AppError) {
        // An activity that is finishing or destroyed gets no dialog, and the error is dropped.
        if (activity.isFinishing || activity.isDestroyed) return
        val message = ErrorUtils.fromResponse(null, error.messageId).message
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
