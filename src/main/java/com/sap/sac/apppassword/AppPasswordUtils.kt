/*
 * Gathers app-password helpers on one singleton, keeping no state of its own: it reads and writes
 * SACApplication, the RESET_PREF preferences and the stores held by
 * SACApplication.passcodeVerifier. resetApplication marks a logout, disconnects or resets the
 * connection manager, then wipes every key-value store, its keystore and several preference files.
 * storePasscode hands a copy of the passcode to EncryptionUtil under the "SACLocalAuthAlias"
 * alias, choosing the call by the alias's state. Failures in these two methods are logged instead
 * of rethrown, so callers cannot tell from a return value whether they succeeded.
 */
package com.sap.sac.apppassword

import android.content.Context
import com.sap.cloud.mobile.foundation.common.EncryptionError
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.NetworkStatus
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SessionHelper
import app.passcode.BiometricPasscodeManager
import app.passcode.PasscodeVerifier
import app.features.FeatureFlags
import logging.LoggerProvider
import logging.LogPreferences

object AppPasswordUtils {

    /**
     * Returns false at once only when the lengths differ; otherwise ORs the XOR of every character
     * pair into diff, so the loop always walks the whole length and any one differing pair leaves
     * diff nonzero. Example: "ab" against "ac" gives 98 xor 99 = 1, so the result is false.
     */
    fun constantTimeEquals(o1: CharSequence, o2: CharSequence): Boolean {
        if (o1.length != o2.length) {
            return false
        }
        val iterator1 = o1.iterator()
        val iterator2 = o2.iterator()
        var diff = 0
        while (iterator1.hasNext() && iterator2.hasNext()) {
            diff = diff or (iterator1.nextChar().code xor iterator2.nextChar().code)
        }
        return diff == 0
    }

    /**
     * Clears local app data for a fresh start, without any passcode check; each step runs in order
     * inside one try block.
     */
    fun resetApplication() {
        val verifier =
            SACApplication.passcodeVerifier
        try {
            val sharedPreferences =
                SACApplication.appContext.getSharedPreferences("RESET_PREF", Context.MODE_PRIVATE)
            val isAppLoggedOut =
                sharedPreferences.getBoolean("SHOULD_LOGOUT", false)
            // Only the first reset writes SHOULD_LOGOUT and raises logoutRequested; a flag already
            // stored as true skips this block.
            if (!isAppLoggedOut) {
                SACApplication.appContext.getSharedPreferences("RESET_PREF", Context.MODE_PRIVATE)
                    .edit().putBoolean("SHOULD_LOGOUT", true).apply()
                ConnectionState.shared.logoutRequested = true
            }

            // A live connection that is on screen is disconnected; in every other case the
            // connection manager is reset instead.
            if (verifier.connectionManager.status == NetworkStatus.Connected &&
                LifecycleFlags.connectionDisplayed
            ) {
                verifier.connectionManager.disconnect()
                ConnectionState.shared.logoutRequested = true
                // Writes the inverse of the value read at the start: true on a first reset, false
                // when SHOULD_LOGOUT was already true.
                SACApplication.appContext.getSharedPreferences("RESET_PREF", Context.MODE_PRIVATE)
                    .edit().putBoolean("SHOULD_LOGOUT", !isAppLoggedOut).apply()
            } else {
                verifier.connectionManager.reset()
            }

            SACApplication.calteNex = null
            // Every store has its database deleted before its keystore, and the encryption key
            // alias is removed last, after all stores and preferences are cleared.
            verifier.scpKeyValueStoreListing.deleteDatabase()
            verifier.scpKeyValueStoreListing.deleteKeystore()
            verifier.scpKeyValueStoreSearch.deleteDatabase()
            verifier.scpKeyValueStoreSearch.deleteKeystore()
            verifier.scpKeyValueStoreConnection.deleteDatabase()
            verifier.scpKeyValueStoreConnection.deleteKeystore()
            verifier.activeUserStoreSCPKeyValueStore.deleteDatabase()
            verifier.activeUserStoreSCPKeyValueStore.deleteKeystore()
            verifier.usageTrackingDatabaseStore.deleteDatabase()
            verifier.usageTrackingDatabaseStore.deleteKeystore()
            FeatureFlags.pref.edit().clear().apply()
            LogPreferences.sharedPreferences.edit().clear().apply()
            verifier.defaultSettingsUtils.resetValues()
            verifier.encryptionManager.deleteKeyAlias()

        } catch (e: Exception) {
            // Any exception ends the reset at the failing step, so the steps after it never run;
            // only a fixed message is logged and the exception is dropped.
            LoggerProvider.sLogger.log(
                "Resetting Application failed", PasscodeVerifier::class.java
            )
        }
    }

    /**
     * Each branch copies pwd into a new CharArray the length of pwd before passing it on. Only
     * EncryptionError and IllegalStateException are caught; an ordinal above 3 throws
     * NoWhenBranchMatchedException, which reaches the caller.
     */
    fun storePasscode(pwd: CharSequence) {
        val encryptionManager =
            SACApplication.passcodeVerifier.encryptionManager
        try {
            // Branches on the ordinal of the alias's encryption state
            when (EncryptionUtil.getState("SACLocalAuthAlias").ordinal) {

                0 -> EncryptionUtil.decrypt(
                    "SACLocalAuthAlias", CharArray(pwd.length) { pwd[it] }
                )

                1 -> {
                    val passcode = CharArray(pwd.length) { pwd[it] }
                    synchronized(EncryptionUtil::class.java) {
                        // Key recovery runs while holding a lock on the EncryptionUtil class, so
                        // two threads cannot recover this alias's key at the same time.
                        EncryptionUtil.getOrCreateStore("SACLocalAuthAlias").recoverKey(passcode, true)
                    }
                }

                2 -> {
                    // Ordinals 2 and 3 take the same path: authenticate with the encryption
                    // manager's cipher.
                    EncryptionUtil.authenticate(
                        "SACLocalAuthAlias", CharArray(pwd.length) { pwd[it] }, encryptionManager.cipher
                    )
                }

                3 -> {
                    EncryptionUtil.authenticate(
                        "SACLocalAuthAlias", CharArray(pwd.length) { pwd[it] }, encryptionManager.cipher
                    )
                }

                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: EncryptionError) {
            LoggerProvider.sLogger.logError(
                BiometricPasscodeManager::class.java,
                "Error occurred during enabling passcode", e
            )
        } catch (e: IllegalStateException) {
            LoggerProvider.sLogger.logError(
                BiometricPasscodeManager::class.java,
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
     * Whether the passcode check is skipped for the current trip out of the app (set while the
     * sign-in page is open in the browser).
     */
    fun isPasscodeSkipped(): Boolean {
        return SACApplication.passcodeCheckSkipped
    }

    /**
     * Returns true unless the session setting reads as the string "true", in any case. A missing
     * detector, config or settings gives null, and null.toString() is "null", which parses as
     * false, so the password stays enabled. Example: a value of "TRUE" disables it; "yes" does
     * not.
     */
    fun isPasswordEnabled(): Boolean {
        val settings =
            SessionHelper.instance.detector?.sessionConfig?.settings
        return !java.lang.Boolean.parseBoolean(
            settings?.getOrDefault(
                "DISABLE_MOBILE_APP_PASSWORD", false
            ).toString()
        )
    }
}
