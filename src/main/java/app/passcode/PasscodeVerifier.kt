/*
 * Checks a passcode or a biometric cipher against the local-auth key alias and, on success, stores
 * the unlocked key in SACApplication.cachedBytes. verifyPasscode picks how to unlock from the
 * alias state and counts a failed decryption in the retry store held by BiometricPasscodeManager.
 * It then compares the caller's expected state with getPasscodeState before accepting the key.
 * checkPasscode decrypts the key with a cipher that a biometric prompt has authenticated. Cipher
 * access is serialized on the EncryptionUtil class lock shared with BiometricPasscodeManager.
 */
package app.passcode

import logging.LoggerProvider
import logging.LoggerProvider.sLogger
import storage.KeyValueStore
import app.usagetracking.UsageTrackingOfflineRequestStore
import com.sap.cloud.mobile.foundation.common.EncryptionError
import com.sap.cloud.mobile.foundation.common.EncryptionState
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.defaults.DefaultFileManager
import com.sap.sac.lifecyclemanager.SACApplication
import javax.crypto.Cipher

/**
 * This class verifies the application password
 */
class PasscodeVerifier(
    val encryptionManager: BiometricPasscodeManager,
    val connectionManager: ConnectionManager,
    val defaultSettingsUtils: DefaultFileManager,
    val scpKeyValueStoreListing: KeyValueStore,
    val scpKeyValueStoreSearch: KeyValueStore,
    val scpKeyValueStoreConnection: KeyValueStore,
    val activeUserStoreSCPKeyValueStore: KeyValueStore,
    val usageTrackingDatabaseStore: UsageTrackingOfflineRequestStore
) {

    /**
     * This function verifies the password and caches the encryption key on success
     * @param state is the application preference state
     * @param pwd is the password in text
     */
    fun verifyPasscode(state: PasscodeState?, pwd: CharSequence): Boolean {
        var success = false
        var encryptionKey: ByteArray? = null
        // Only an EncryptionError counts as a wrong attempt. An IllegalStateException is just
        // logged and leaves the counter unchanged.
        var failedPasscodeAttempts = false
        var encryptionError: EncryptionError? = null

        try {
            // branches on the ordinal of the EncryptionState of the alias
            when (EncryptionUtil.getState("SACLocalAuthAlias").ordinal) {
                // States with ordinal 0 or 1 read the key without using the passcode.
                0, 1 -> encryptionKey =
                    EncryptionUtil.getBiometricKey("SACLocalAuthAlias")
                2 -> {
                    encryptionKey = EncryptionUtil.decrypt(
                        "SACLocalAuthAlias",
                        CharArray(pwd.length) { pwd[it] }
                    )
                    sLogger.info("Wrong password attempts cleared after valid password", BiometricPasscodeManager::class.java)
                    // The counter is cleared before getPasscodeState runs below, so that call sees
                    // zero retries.
                    encryptionManager.resetWrongPasswordAttempts()
                }
                3 -> {
                    try {
                        synchronized(EncryptionUtil::class.java) {
                            // The returned cipher is discarded. A failure here or in the decrypt
                            // sends control to the catch, which re-keys the alias with this
                            // passcode and decrypts again.
                            EncryptionUtil.getOrCreateStore("SACLocalAuthAlias").getCipher()
                        }

                        encryptionKey = EncryptionUtil.decrypt(
                            "SACLocalAuthAlias",
                            CharArray(pwd.length) { pwd[it] }
                        )
                        sLogger.info(
                            "Biometrics Enabled but user is trying to authenticate with passcode.",
                            BiometricPasscodeManager::class.java
                        )
                    } catch (ex: Exception) {
                        sLogger.info(
                            "Exception occurred while authenticating using passcode while Biometrics was Enabled. Trying to disable Biometrics.",
                            BiometricPasscodeManager::class.java
                        )
                        // The result of updatePasscodeKey is ignored. If the second decrypt throws
                        // EncryptionError, it reaches the outer catch and counts as a wrong
                        // attempt.
                        BiometricPasscodeManager.updatePasscodeKey(
                            pwd
                        )
                        encryptionKey = EncryptionUtil.decrypt(
                            "SACLocalAuthAlias",
                            CharArray(pwd.length) { pwd[it] }
                        )
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: EncryptionError) {
            failedPasscodeAttempts = true
            encryptionError = e
        } catch (e: IllegalStateException) {
            sLogger.error(BiometricPasscodeManager::class.java, "Error occurred while checking the state from local authentication", e)
        }

        if (failedPasscodeAttempts) {
            try {
                if (!encryptionManager.passwordRetriesSecureKeyValueStore.isOpen) {
                    encryptionManager.passwordRetriesSecureKeyValueStore.open(null)
                }
                // Reads and increments the stored count. For example, 5 becomes 6, after which
                // getPasscodeState reports WARNING_RESET.
                val wrongPasswordRetriesCount =
                    encryptionManager.passwordRetriesSecureKeyValueStore.getInt("PASSWORD_RETRIES_COUNT")
                        ?: 0
                encryptionManager.passwordRetriesSecureKeyValueStore.put(
                    wrongPasswordRetriesCount + 1,
                    "PASSWORD_RETRIES_COUNT"
                )
            } catch (e: Exception) {
                sLogger.error(BiometricPasscodeManager::class.java,
                    "Error occurred while incrementing wrong password attempt", e)
            }

            sLogger.error(BiometricPasscodeManager::class.java,
                "Error occurred during encryption/decryption of key from local authentication", encryptionError)
        }

        LoggerProvider.debug("Trying to verify application password", PasscodeVerifier::class.java)
        val currentPasscodeState = encryptionManager.getPasscodeState()
        // A key is accepted when it is non-null and either the alias is now in the biometric state
        // or the caller's expected state matches the current one. For example, a caller expecting
        // PASSCODE_ONLY, with a correct passcode and a just-cleared counter, gets a match and
        // true.
        if ((currentPasscodeState === PasscodeState.PASSCODE_WITH_BIOMETRICS || state === currentPasscodeState) &&
            encryptionKey != null
        ) {
            // Nothing is written to cachedBytes on failure, so a previously cached key stays.
            SACApplication.cachedBytes = encryptionKey
            success = true
            LoggerProvider.debug("Password Verification Successful", PasscodeVerifier::class.java)
        } else {
            LoggerProvider.debug("Password Verification Failed", PasscodeVerifier::class.java)
        }
        return success
    }

    /**
     * Unlocks the encryption key with the cipher that the biometric prompt authenticated and
     * caches it like a verified passcode does
     * @param cipher is the cipher of the biometric prompt's crypto object
     */
    fun checkPasscode(cipher: Cipher): Boolean {
        try {
            // Any state other than PASSCODE_BIOMETRIC rejects the cipher without touching the
            // store.
            if (EncryptionUtil.getState("SACLocalAuthAlias") != EncryptionState.PASSCODE_BIOMETRIC) {
                return false
            }
            val encryptionKey = synchronized(EncryptionUtil::class.java) {
                EncryptionUtil.getOrCreateStore("SACLocalAuthAlias").decryptWithCipher(cipher)
            }
            SACApplication.cachedBytes = encryptionKey
            LoggerProvider.debug("Biometric Verification Successful", PasscodeVerifier::class.java)
            return true
        } catch (e: EncryptionError) {
            // Only EncryptionError is caught, so other exceptions from decryptWithCipher reach the
            // caller.
            sLogger.error(BiometricPasscodeManager::class.java, "Error occurred during decryption of key with biometrics", e)
        }
        return false
    }

}
