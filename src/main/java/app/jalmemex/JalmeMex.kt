/*
 * Holds the state of one incoming link: its title, URL and host, plus flags for whether it was
 * opened, is pending, was dismissed or cannot be used. The alias properties below read and write
 * these same fields, so a change made through one name is seen through every other. reset clears
 * every field except isActive, and clear, resolveIntent and createBrowserChooserIntent only
 * delegate. createChooserIntent builds an app chooser that leaves out this app's own activities.
 */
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

    /** Host of the server the link points at. */
    var host: String? = null

    /** The link is one the app does not open (edit mode, presentation, ...). */
    var isLoading: Boolean = false

    var isInvalidUrl: Boolean = false

    var allowsServerSwitch: Boolean = false

    // The names the launcher and the connection screens use for the fields above.
    var storyId: String?
        get() = host
        set(value) { host = value }
    var serverHost: String?
        get() = host
        set(value) { host = value }
    /**
     * url cannot hold null, so setting pageId to null stores an empty string.
     */
    var pageId: String?
        get() = url
        set(value) { url = value ?: "" }
    var isUniversalLinkOpened: Boolean
        get() = hasLink
        set(value) { hasLink = value }
    /**
     * isLinkOpened and enabled are read-only views of hasLink.
     */
    val isLinkOpened: Boolean get() = hasLink
    val enabled: Boolean get() = hasLink
    var linkPending: Boolean
        get() = isPending
        set(value) { isPending = value }
    val hasPendingLink: Boolean get() = isPending
    var isHandled: Boolean
        get() = isDismissed
        set(value) { isDismissed = value }

    fun reset() {
        title = ""
        url = ""
        hasLink = false
        isPending = false
        isDismissed = false
        host = null
        isLoading = false
        isInvalidUrl = false
        allowsServerSwitch = false
    }

    fun clear() = reset()

    fun resolveIntent(context: Context, intent: Intent): Intent? = createChooserIntent(context, intent)

    fun createBrowserChooserIntent(context: Context, intent: Intent): Intent? = createChooserIntent(context, intent)

    companion object {

        // Builds a chooser over every other app that can handle the intent, or null if there is none
        @JvmStatic
        fun createChooserIntent(context: Context, intent: Intent): Intent? {
            val alternateIntents = mutableListOf<Intent>()

            // On Android 13 and later, queryIntentActivities takes ResolveInfoFlags, while older
            // versions take the int flags overload.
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

            // Entries without activityInfo, and entries for this app's own package, are skipped so
            // that the chooser never offers this app again.
            for (info in resInfo) {
                if (info.activityInfo == null ||
                        info.activityInfo.packageName == context.packageName) {
                    continue
                }

                val alternateIntent = intent.clone() as Intent
                alternateIntent.setPackage(info.activityInfo.packageName)
                // Setting the class name ties each copy of the intent to exactly one matched
                // activity.
                alternateIntent.setClassName(
                        info.activityInfo.packageName,
                        info.activityInfo.name
                )
                alternateIntents.add(alternateIntent)
            }

            // The result is also null when every matching activity belongs to this app.
            if (alternateIntents.isEmpty()) {
                return null
            }

            // The first intent becomes the chooser's target and the rest go into
            // EXTRA_ALTERNATE_INTENTS. With apps A, B and C, the target is A and the extras hold B
            // and C, because removeAt(0) keeps A from being listed twice.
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
