package com.sap.sac.apppassword

import android.content.Context
import com.google.mlkit.common.sdkinternal.b_2
import com.sap.cloud.mobile.foundation.common.EncryptionError
import com.sap.cloud.mobile.foundation.common.c_2
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.NetworkStatus
import com.sap.sac.lifecyclemanager.AppLifecycleTracker
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SessionHelper
import config.SessionConfiguration
import localauth.EncryptionManager
import app.passcode.PasscodeVerifier
import app.features.FeatureFlags
import logging.LoggerProvider
import util.SettingsStore

object AppPasswordUtils {

    /**
     * Compares every character without stopping at the first length-equal prefix, so timing does
     * not depend on where equal strings differ; differing lengths return early.
     */
    fun constantTimeEquals(o1: CharSequence, o2: CharSequence): Boolean {
        if (o1.length != o2.length) {
            return false
        }
        val iterator1 = o1.iterator()
        val iterator2 = o2.iterator()
        while (iterator1.hasNext() && iterator2.hasNext()) {
            if (iterator1.nextChar() != iterator2.nextChar()) {
                return false
            }
        }
        return true
    }

    /**
     * Wipes every store, keystore and preference tied to the passcode; any exception stops the
     * remaining steps and is only logged.
     */
    fun resetApplication() {
        val verifier =
            SACApplication.passcodeVerifier
        try {
            val sharedPreferences =
                SACApplication.appContext.getSharedPreferences("RESET_PREF", Context.MODE_PRIVATE)
            val isAppLoggedOut =
                sharedPreferences.getBoolean("SHOULD_LOGOUT", false)
            // The logout flag is written only once; a repeated reset keeps the flag already
            // stored.
            if (!isAppLoggedOut) {
                SACApplication.appContext.getSharedPreferences("RESET_PREF", Context.MODE_PRIVATE)
                    .edit().putBoolean("SHOULD_LOGOUT", true).apply()
                ConnectionState.shared.logoutRequested = true
            }

            // A live, displayed connection is disconnected; otherwise the connection manager is
            // reset without a disconnect.
            if (verifier.connectionManager.status == NetworkStatus.Connected &&
                AppLifecycleTracker.shared.connectionDisplayed
            ) {
                verifier.connectionManager.disconnect()
                ConnectionState.shared.logoutRequested = true
                // Writes true only when the flag was false on entry; on a repeated reset this
                // writes false.
                SACApplication.appContext.getSharedPreferences("RESET_PREF", Context.MODE_PRIVATE)
                    .edit().putBoolean("SHOULD_LOGOUT", !isAppLoggedOut).apply()
            } else {
                verifier.connectionManager.reset()
            }

            // Each store loses both its database and its keystore, so no encrypted data is left
            // without a key or a key without data.
            SACApplication.calteNex = null
            verifier.scpKeyValueStoreListing.deleteDatabase()
            verifier.scpKeyValueStoreListing.deleteKeystore()
            verifier.scpKeyValueStoreSearch.deleteDatabase()
            verifier.scpKeyValueStoreSearch.deleteKeystore()
            verifier.scpKeyValueStoreConnection.deleteDatabase()
            verifier.scpKeyValueStoreConnection.deleteKeystore()
            verifier.activeUserStore.deleteDatabase()
            verifier.activeUserStore.deleteKeystore()
            verifier.usageTrackingStore.deleteDatabase()
            verifier.usageTrackingStore.deleteKeystore()
            FeatureFlags.pref.edit().clear().apply()
            SettingsStore.prefs.edit().clear().apply()
            verifier.defaultSettings.reset()
            // Cleared last, after every store that depends on it has been deleted.
            verifier.encryptionManager.clear()

        } catch (e: Exception) {
            LoggerProvider.sLogger.log(
                "Resetting Application failed", PasscodeVerifier::class.java
            )
        }
    }

    /**
     * Encryption and state errors are logged and swallowed, so callers cannot tell whether the
     * passcode was stored.
     */
    fun storePasscode(pwd: CharSequence) {
        val encryptionManager =
            SACApplication.passcodeVerifier.encryptionManager
        try {
            // Branches on the ordinal of the alias's encryption state
            when (c_2.i("SACLocalAuthAlias").ordinal) {

                0 -> c_2.g(
                    "SACLocalAuthAlias", b_2.D(pwd)
                )

                1 -> {
                    val passcode = b_2.D(pwd)
                    // Locks on the class object so concurrent updates to the same alias do not
                    // interleave.
                    synchronized(c_2::class.java) {
                        c_2.h("SACLocalAuthAlias").d(passcode, true)
                    }
                }

                2 -> {
                    c_2.e(
                        "SACLocalAuthAlias", b_2.D(pwd), encryptionManager.cipher
                    )
                }

                3 -> {
                    c_2.e(
                        "SACLocalAuthAlias", b_2.D(pwd), encryptionManager.cipher
                    )
                }

                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: EncryptionError) {
            LoggerProvider.sLogger.logError(
                EncryptionManager::class.java,
                "Error occurred during enabling passcode", e
            )
        } catch (e: IllegalStateException) {
            LoggerProvider.sLogger.logError(
                EncryptionManager::class.java,
                "Error occurred while checking the state from local authentication",
                e
            )
        }
    }

    fun verifyPasscode(state: PasscodeState?, pwd: CharSequence): Boolean {
        return SACApplication.passcodeVerifier.verifyPasscode(state, pwd)
    }

    fun getPasscodeState(): PasscodeState {
        return SACApplication.passcodeVerifier.encryptionManager.getPasscodeState()
    }

    /**
     * The password is enabled unless the session property is the string "true"; a missing session
     * or property counts as enabled.
     */
    val isPasswordEnabled: Boolean
        get() {
            val settings =
                (SessionHelper.instance.session?.c as SessionConfiguration?)?.properties
            return !java.lang.Boolean.parseBoolean(
                settings?.getOrDefault(
                    "DISABLE_MOBILE_APP_PASSWORD", false
                ).toString()
            )
        }
}
