/*
 * Picks the data-access language from the session's user parameters, and falls back to the device
 * language.
 */
package app.util

import com.sap.sac.session.SessionData

/**
 * The data access language of the content calls: the session user's setting (user parameter
 * DATA_ACCESS_LANGUAGE), or the device language without one.
 */
object DataAccessLanguage {

    private const val DATA_ACCESS_LANGUAGE_PARAM = "DATA_ACCESS_LANGUAGE"

    fun resolveDataAccessLanguage(session: SessionData?): String {
        val language = session?.userInfo?.params?.get(DATA_ACCESS_LANGUAGE_PARAM) as? String
        // A blank value, or a non-string value that as? turns into null, also falls back to the
        // device code, such as en.
        return if (!language.isNullOrBlank()) language else LocaleSettings().detectLanguage()
    }
}
