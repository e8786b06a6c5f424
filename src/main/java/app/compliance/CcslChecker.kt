/*
 * Decides whether the CCSL flow applies by combining a feature flag, the CcslConsent acceptance
 * state, the device language and time zone, and a version string kept in private shared
 * preferences. isConsentRequired and check both return that same result.
 */
package app.compliance

import android.content.Context
import android.content.SharedPreferences
import android.icu.util.TimeZone
import app.consent.CcslConsent
import app.features.FeatureFlags
import java.util.Locale

class CcslChecker(private val context: Context) {
    fun isCcslApplicable(): Boolean {
        if (!FeatureFlags.isEnabled("FEATURE_CCSL")) {
            return false
        }
        CcslConsent.isAccepted(context)
        return when {
            // In the region branch, missing consent or an outdated version is enough. Elsewhere,
            // only a user who accepted but holds an outdated version qualifies, so someone who
            // never accepted is not asked.
            isChinaRegion() -> !CcslConsent.isAccepted(context) || !context.hasAcceptedLatestVersion()
            else -> CcslConsent.isAccepted(context) && !context.hasAcceptedLatestVersion()
        }
    }

    /** The names the launcher and the connection screen ask this under. */
    fun isConsentRequired(): Boolean = isCcslApplicable()

    fun check(): Boolean = isCcslApplicable()

    // Chinese device language combined with a mainland China time zone
    private fun isChinaRegion(): Boolean {
        val isChineseLanguage = Locale.getDefault().language == Locale.TRADITIONAL_CHINESE.language ||
            Locale.getDefault().language == Locale.SIMPLIFIED_CHINESE.language
        if (!isChineseLanguage) {
            return false
        }
        return TimeZone.getDefault().id == "Asia/Urumqi" || TimeZone.getDefault().id == "Asia/Shanghai"
    }

    private fun Context.hasAcceptedLatestVersion(): Boolean {
        val sharedPreferences: SharedPreferences = getSharedPreferences("CCSL_Prefs", Context.MODE_PRIVATE)
        // A missing key yields "0", so a fresh install never counts as accepting 2.1. The match is
        // an exact string comparison.
        val version: String? = sharedPreferences.getString("CCSL_VERSION", "0")
        return version == "2.1"
    }
}
