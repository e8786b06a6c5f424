/*
 * Reads the device language, and sets the JVM default locale from the session or, when the session
 * has none, from the device.
 */
package app.util

import android.content.res.Resources
import com.sap.sac.session.SessionHelper
import java.util.Locale

/**
 * The language of the app: the device language, or the one of the signed-in session (user
 * parameter LANGUAGE) once it is applied.
 */
class LocaleSettings {

    /** The device's language code, e.g. "en". */
    fun detectLanguage(): String {
        val locales = Resources.getSystem().configuration.locales
        // The first entry is the user's top preferred language, and an empty list falls back to
        // the JVM default. Resources.getSystem() is not affected by Locale.setDefault, so this
        // keeps reporting the device language after applySessionLanguage.
        return if (locales.isEmpty) Locale.getDefault().language else locales[0].language
    }

    fun getLanguageCode(): String = detectLanguage()

    /**
     * Makes the session's language the app's default language (the Accept-Language of the server
     * calls and the language of the story pages); without one, the device language.
     */
    fun applySessionLanguage() {
        val sessionLanguage =
            SessionHelper.instance.detector?.userInfo?.params?.get(LANGUAGE_PARAM) as? String
        val locale = if (!sessionLanguage.isNullOrBlank()) {
            // forLanguageTag expects hyphen-separated tags, so de_DE becomes de-DE.
            Locale.forLanguageTag(sessionLanguage.replace('_', '-'))
        } else {
            val locales = Resources.getSystem().configuration.locales
            if (locales.isEmpty) Locale.getDefault() else locales[0]
        }
        // This is process-wide: later Locale.getDefault() calls, such as those in DateFormatter,
        // use this locale.
        Locale.setDefault(locale)
    }

    private companion object {
        const val LANGUAGE_PARAM = "LANGUAGE"
    }
}
