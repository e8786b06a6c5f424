/*
 * Shows four non-cancelable dialogs about links, in plain and connected pairs. The plain variants
 * handle their dismissing button inline: they reset jalmeMex and then call onDone. The connected
 * variants, and every open-in-browser button, hand the click to a DialogClickListener built with
 * the shared holder, the activity and a kind: 0 for open-in-browser and 1 for leaving.
 */
package app.jalmemex

import androidx.appcompat.app.AlertDialog
import com.sap.epm.fpa.R
import com.sap.sac.MainActivity

/**
 * The launcher's dialogs for a universal link the app cannot open. "Connected" variants are for a
 * running, signed-in app: leaving them returns to the app (the passcode screen when one is set);
 * the others let the start-up go on through [onDone]. An unsupported link can be opened in
 * another app instead.
 */
class JalmeMexAlertDialog(private val jalmeMex: JalmeMex) {

    /**
     * One holder for every DialogClickListener this instance creates, all wrapping the same
     * jalmeMex.
     */
    private val holder = JalmeMexHolder(jalmeMex)

    fun showInvalidLinkDialog(activity: MainActivity, onDone: () -> Unit) {
        AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setTitle(R.string.universal_link_invalid_title)
            .setMessage(R.string.universal_link_invalid_message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // The link state is cleared before onDone, so whatever onDone goes on to do finds
                // it already reset.
                jalmeMex.reset()
                onDone()
            }
            .show()
    }

    /**
     * There is no reset and no onDone here; the kind 1 listener handles OK.
     */
    fun showInvalidLinkConnectedDialog(activity: MainActivity) {
        AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setTitle(R.string.universal_link_invalid_title)
            .setMessage(R.string.universal_link_invalid_message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, DialogClickListener(holder, activity, 1))
            .show()
    }

    /**
     * The dialog can't be canceled, so a button is the only way out: open-in-browser goes to the
     * kind 0 listener, and cancel resets jalmeMex and calls onDone.
     */
    fun showUnsupportedLinkDialog(activity: MainActivity, onDone: () -> Unit) {
        AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setTitle(R.string.universal_link_unsupported_title)
            .setMessage(R.string.universal_link_unsupported_message)
            .setCancelable(false)
            .setPositiveButton(R.string.open_in_browser, DialogClickListener(holder, activity, 0))
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                jalmeMex.reset()
                onDone()
            }
            .show()
    }

    fun showUnsupportedLinkConnectedDialog(activity: MainActivity) {
        AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setTitle(R.string.universal_link_unsupported_title)
            .setMessage(R.string.universal_link_unsupported_message)
            .setCancelable(false)
            .setPositiveButton(R.string.open_in_browser, DialogClickListener(holder, activity, 0))
            .setNegativeButton(R.string.cancel, DialogClickListener(holder, activity, 1))
            .show()
    }
}
