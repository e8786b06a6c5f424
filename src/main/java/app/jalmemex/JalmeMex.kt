package app.jalmemex

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcelable
import com.sap.epm.fpa.R

class JalmeMex {

    var title: String = ""

    var url: String = ""

    var hasLink: Boolean = false

    var isPending: Boolean = false

    var isDismissed: Boolean = false

    var isActive: Boolean = false

    /**
     * Clears the link state but leaves isActive as it was.
     */
    fun reset() {
        title = ""
        url = ""
        hasLink = false
        isPending = false
        isDismissed = false
    }

    companion object {

        // Builds a chooser over every other app that can handle the intent, or null if there is none
        @JvmStatic
        fun createChooserIntent(context: Context, intent: Intent): Intent? {
            val alternateIntents = mutableListOf<Intent>()

            // Android 13 added the ResolveInfoFlags overload; older versions need the deprecated
            // int-flag call.
            val resInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.queryIntentActivities(
                        intent,
                        PackageManager.ResolveInfoFlags.of(0)
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.queryIntentActivities(intent, 0)
            }

            if (resInfo.isEmpty()) {
                return null
            }

            for (info in resInfo) {
                // Skips this app's own activities so the chooser never offers this app as a
                // target.
                if (info.activityInfo == null ||
                        info.activityInfo.packageName == context.packageName) {
                    continue
                }

                // Each target gets its own clone, so the caller's intent is never changed.
                val alternateIntent = intent.clone() as Intent
                alternateIntent.setPackage(info.activityInfo.packageName)
                alternateIntent.setClassName(
                        info.activityInfo.packageName,
                        info.activityInfo.name
                )
                alternateIntents.add(alternateIntent)
            }

            // Also catches the case where only this app matched, which the isEmpty check above
            // lets through.
            if (alternateIntents.isEmpty()) {
                return null
            }

            // The first target becomes the chooser's main intent and the rest go in
            // EXTRA_ALTERNATE_INTENTS. It is removed from the list so it is not offered twice.
            val chooserIntent =
                    Intent.createChooser(alternateIntents[0], context.getString(R.string.open_in))
            alternateIntents.removeAt(0)
            chooserIntent.putExtra(
                    Intent.EXTRA_ALTERNATE_INTENTS,
                    alternateIntents.toTypedArray<Parcelable>()
            )

            return chooserIntent
        }
    }
}
