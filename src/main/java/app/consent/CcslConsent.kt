/*
 * Reads the stored flag and never writes it. A missing preference file or key reads as not
 * accepted.
 */
package app.consent

import android.content.Context

/**
 * The user's consent to the privacy statement (CCSL), as the consent screen stores it in the
 * "CCSL_Prefs" preferences.
 */
object CcslConsent {

    @JvmStatic
    fun isAccepted(context: Context): Boolean =
        context.getSharedPreferences("CCSL_Prefs", Context.MODE_PRIVATE).getBoolean("CCSL_ACCEPTED", false)
}
