/*
 * Handles a button press on the link dialog, picking the action from the constructor's kind. Kind
 * 0 opens the stored URL in another app through a chooser, and any other value discards the link,
 * reopening the passcode screen when a passcode is set. Both paths reset the shared JalmeMex and
 * then finish the activity's task, so the URL has to be read before the reset.
 */
package app.jalmemex

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.sap.sac.MainActivity
import com.sap.sac.apppassword.AppPasswordUtils
import com.sap.sac.apppassword.PasswordActivity
import com.sap.sac.authentication.PasscodeState

class DialogClickListener(
    private val jalmeMexHolder: JalmeMexHolder,
    private val activity: MainActivity,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // Open the link in another app
                val jalmeMex = jalmeMexHolder.jalmeMex
                val openInBrowserIntent = Intent(Intent.ACTION_VIEW,
                        Uri.parse(jalmeMex.url)
                )

                // When no other app can handle the URL, the chooser is null and nothing starts,
                // but the link is still reset and the task still finishes.
                JalmeMex.createChooserIntent(activity, openInBrowserIntent)?.let {
                    activity.startActivity(it)
                }

                jalmeMex.reset()
                activity.finishAndRemoveTask()
            }
            else -> {
                // Drop the link and return to the passcode screen if one is set
                dialog!!.dismiss()
                jalmeMexHolder.jalmeMex.reset()
                if (AppPasswordUtils.getPasscodeState() != PasscodeState.NO_PASSCODE) {
                    val intent = Intent(activity, PasswordActivity::class.java)
                    activity.startActivity(intent)
                }
                activity.finishAndRemoveTask()
            }
        }
    }
}
