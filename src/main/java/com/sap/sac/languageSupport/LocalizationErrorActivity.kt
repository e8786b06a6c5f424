/*
 * onCreate checks the launching intent's action and, on a match, builds and shows the dialog from
 * getAlertDialog; the dialog's only button calls onDismissClicked, which closes both the dialog
 * and the activity.
 */
package com.sap.sac.languageSupport

import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity

/**
 * Shows a non-cancelable alert when started with the localization-changed action
 * and finishes once the alert's button is pressed.
 */

class LocalizationErrorActivity : SACBaseActivity() {

    override fun isHandlingNullConnection(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The literal sits on the left, so a null intent or action compares false instead of
        // throwing; any other action leaves the activity open with no dialog.
        if ("com.sap.sac.intent.action.LOCALIZATION_CHANGED" == intent?.action) {
            getAlertDialog().show()
        }
    }

    private fun getAlertDialog(): AlertDialog {
        return AlertDialog.Builder(this, R.style.DefaultDialogTheme).apply {
            setTitle(getString(R.string.SAC_LOCALIZATION_ERROR_ACTIVITY_DIALOG_TITLE))
            setMessage(getString(R.string.SAC_LOCALIZATION_ERROR_ACTIVITY_DIALOG_MESSAGE))
            setCancelable(false)
            setPositiveButton(getString(R.string.SAC_GENERIC_OK_BUTTON))
            { dialog, _ -> onDismissClicked(dialog) }
        }.create()
    }

    private fun onDismissClicked(dialog: DialogInterface) {
        dialog.dismiss()
        this.finish()
    }
}
