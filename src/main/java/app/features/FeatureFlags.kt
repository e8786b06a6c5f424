/*
 * Answers feature checks from two in-memory maps: local overrides, read from or written to
 * sharedPreferences, and server toggles copied from the current session. sharedPreferences must be
 * assigned before reloadOverrides or setOverride. Stored overrides count only once reloadOverrides
 * has run, because isEnabled reads only the maps.
 */
package app.features

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.version.Version

/**
 * The app's feature switches. A key of [FeatureToggles] is a local feature: its default there,
 * unless the feature manager stored an override (preferences "Features List"). Any other key is a
 * toggle of the server, read from the signed-in session; unknown or without a session it is off.
 * [isEnabled] with several keys is on only when all of them are.
 */
object FeatureFlags {

    @JvmStatic
    lateinit var sharedPreferences: SharedPreferences

    val pref: SharedPreferences get() = sharedPreferences

    private var overrides: Map<String, Boolean> = emptyMap()
    private var serverToggles: Map<String, Boolean> = emptyMap()

    /** Reloads the server toggles whenever a new session is posted. */
    @JvmStatic
    val newSessionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadFromSession()
        }
    }

    @JvmStatic
    fun reloadOverrides() {
        // Keys never stored are filtered out, so their defaults stay in force; stored keys that
        // are not in FeatureToggles are ignored.
        overrides = FeatureToggles.features
            .filter { sharedPreferences.contains(it.key) }
            .associate { it.key to sharedPreferences.getBoolean(it.key, it.defaultEnabled) }
    }

    /** Stores the feature manager's choice for a local feature. */
    @JvmStatic
    fun setOverride(key: String, enabled: Boolean) {
        // apply() writes in the background, but the map below changes at once, so isEnabled sees
        // the new value immediately.
        sharedPreferences.edit().putBoolean(key, enabled).apply()
        overrides = overrides + (key to enabled)
    }

    @JvmStatic
    fun loadFromSession() {
        // With no session, or a session without toggles, every server toggle is off.
        serverToggles = ConnectionState.sessionData?.featureToggles?.features ?: emptyMap()
    }

    /** A newly connected server: its session's toggles apply. */
    @JvmStatic
    fun updateFeatureFlags(version: Version) = loadFromSession()

    /** Signed out: no server toggles. */
    @JvmStatic
    fun resetFeatureFlags() {
        serverToggles = emptyMap()
    }

    @JvmStatic
    fun isEnabled(vararg keys: String): Boolean = keys.all { key ->
        val local = FeatureToggles.features.firstOrNull { it.key == key }
        // Example: a local key that defaults to true stays on until setOverride(key, false), and
        // an unknown server key is off. Called with no keys at all, all() returns true.
        if (local != null) overrides[key] ?: local.defaultEnabled else serverToggles[key] ?: false
    }

    @JvmStatic
    fun isFeatureEnabled(vararg keys: String): Boolean = isEnabled(*keys)

    /** A local feature that needs the server's toggle too. */
    @JvmStatic
    fun isEnabledWithToggle(local: String, server: String): Boolean = isEnabled(local, server)
}
