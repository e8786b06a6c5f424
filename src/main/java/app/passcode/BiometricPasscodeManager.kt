/*
 * Manages the local-auth key alias and the stored count of wrong passcode attempts. The init block
 * hands the application context to EncryptionUtil before any other call. The companion functions
 * show the biometric prompt and re-key the alias. The instance functions reset the retry count,
 * delete the alias with its store, and map the alias state plus the retry count to a
 * PasscodeState. Cipher fetches here lock on the EncryptionUtil class, the same lock
 * PasscodeVerifier uses.
 */
package app.passcode

import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.biometric.BiometricPrompt
import logging.LoggerProvider.sLogger
import com.sap.cloud.mobile.foundation.common.EncryptionError
import com.sap.cloud.mobile.foundation.common.EncryptionState
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import com.sap.cloud.mobile.foundation.securestore.SecureKeyValueStore
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.lifecyclemanager.SACApplication
import javax.crypto.Cipher

class BiometricPasscodeManager(val passwordRetriesSecureKeyValueStore: SecureKeyValueStore) {

    lateinit var cipher: Cipher

    /**
     * The encryption library needs the application context before any of the EncryptionUtil calls below. A
     * failure is only logged, so later calls may still throw.
     */
    init {
        try {
            val context = SACApplication.AppAccessors.getAppContext()
            // hands the application context to the encryption library
            synchronized(EncryptionUtil::class.java) {
                EncryptionUtil.context = context.applicationContext
            }
        } catch (e: EncryptionError) {
            // Only EncryptionError is caught here, so other exceptions from getting the context
            // propagate out of the constructor.
            sLogger.error(BiometricPasscodeManager::class.java,
                "Error occurred while initializing EncryptionUtil", e)
        }
    }

    companion object {

        /**
         * This function shows the biometric prompt to the user with the cipher of the local auth alias
         */
        fun authenticateBiometric(
            prompt: BiometricPrompt,
            info: BiometricPrompt.PromptInfo
        ): Boolean {
            try {
                // Fetching the cipher is serialized on the EncryptionUtil class, the same lock used at
                // initialization and in PasscodeVerifier.
                val cipher = synchronized(EncryptionUtil::class.java) {
                    EncryptionUtil.getOrCreateStore("SACLocalAuthAlias").getCipher()
                }
                // If the alias is in neither passcode state, no prompt is shown, yet the function
                // still returns true.
                if (EncryptionUtil.getState("SACLocalAuthAlias") == EncryptionState.PASSCODE_ONLY ||
                    EncryptionUtil.getState("SACLocalAuthAlias") == EncryptionState.PASSCODE_BIOMETRIC
                ) {
                    prompt.authenticate(
                        info,
                        BiometricPrompt.CryptoObject(cipher)
                    )
                }
            } catch (ex: KeyPermanentlyInvalidatedException) {
                // This catch must come before the general Exception catch. The exception is thrown
                // when the key can no longer be used, for example after the enrolled biometrics
                // change.
                sLogger.error(BiometricPasscodeManager::class.java, "Key Permanently Invalidated", ex)
                return false
            } catch (ex: Exception) {
                sLogger.error(
                    BiometricPasscodeManager::class.java,
                    "Exception occurred during biometric prompt login $ex", null
                )
                return false
            }
            return true
        }

        /**
         * Update the passcode key when the biometric is enabled
         *
         * @param pwd    the password
         */
        fun updatePasscodeKey(pwd: CharSequence): Boolean {
            try {
                // In any other state nothing changes and the function returns true. The password
                // is copied into a fresh CharArray for changePasscode.
                if (EncryptionUtil.getState("SACLocalAuthAlias") === EncryptionState.PASSCODE_BIOMETRIC) {
                    EncryptionUtil.changePasscode(
                        "SACLocalAuthAlias",
                        CharArray(pwd.length) { pwd[it] }
                    )
                }
            } catch (e: EncryptionError) {
                sLogger.error(BiometricPasscodeManager::class.java, e.toString(), null)
                return false
            }
            return true
        }
    }

    /**
     * This function deletes all the wrong password attempts
     */
    fun resetWrongPasswordAttempts() {
        try {
            // The store is opened on demand, with null, before the retry counter is removed.
            if (!passwordRetriesSecureKeyValueStore.isOpen) {
                passwordRetriesSecureKeyValueStore.open(null)
            }
            passwordRetriesSecureKeyValueStore.remove("PASSWORD_RETRIES_COUNT")
        } catch (e: Exception) {
            sLogger.error(BiometricPasscodeManager::class.java,
                "Error occurred while clearing wrong password attempt retries so resetting it", e)
        }

    }


    fun deleteKeyAlias() {
        try {
            // The store is closed before its data is deleted. If deleteStore throws, the catch
            // returns early and the alias is left in place.
            if (passwordRetriesSecureKeyValueStore.isOpen) {
                passwordRetriesSecureKeyValueStore.close()
            }
            passwordRetriesSecureKeyValueStore.deleteStore(SACApplication.AppAccessors.getAppContext())
            EncryptionUtil.delete("SACLocalAuthAlias")
        } catch (e: Exception) {
            sLogger.error(BiometricPasscodeManager::class.java, "Error occurred while deleting alias", e)
            return
        }
    }

    /**
     * Checks and returns the state of the application preferences for passcode/biometric
     */
    fun getPasscodeState(): PasscodeState {
        var returnState: PasscodeState

        try {
            // branches on the ordinal of the EncryptionState of the alias
            returnState = when (EncryptionUtil.getState("SACLocalAuthAlias").ordinal) {
                // The mapping depends on the declaration order of EncryptionState, so reordering
                // that enum changes which state is returned.
                0 -> {
                    PasscodeState.INIT
                }
                1 -> {
                    PasscodeState.NO_PASSCODE
                }
                2 -> {
                    // A failed read counts as 10 retries, so an unreadable store yields RESET.
                    val wrongPasswordRetriesCount: Int = try {
                        if (!passwordRetriesSecureKeyValueStore.isOpen) {
                            passwordRetriesSecureKeyValueStore.open(null)
                        }
                        passwordRetriesSecureKeyValueStore.getInt("PASSWORD_RETRIES_COUNT")
                            ?: 0
                    } catch (e: Exception) {
                        sLogger.error(BiometricPasscodeManager::class.java,
                            "Error occurred while fetching wrong password attempt retries so setting to maximum limit", e)
                        10
                    }

                    // For example, 7 retries gives WARNING_RESET, 10 or more gives RESET, and 0 to
                    // 5 or any negative count gives PASSCODE_ONLY.
                    when (wrongPasswordRetriesCount) {
                        in 6..9 -> PasscodeState.WARNING_RESET
                        in 10..Int.MAX_VALUE -> PasscodeState.RESET
                        else -> PasscodeState.PASSCODE_ONLY
                    }
                }
                3 -> {
                    PasscodeState.PASSCODE_WITH_BIOMETRICS
                }
                else -> {
                    // NoWhenBranchMatchedException is not an IllegalArgumentException, so it
                    // passes the catch below and reaches the caller.
                    throw NoWhenBranchMatchedException()
                }
            }
        } catch (e: IllegalArgumentException) {
            // When getState throws IllegalArgumentException, the state is reported as ERROR
            // instead.
            returnState = PasscodeState.ERROR
            sLogger.error(BiometricPasscodeManager::class.java, "Error occurred while getting the state", e)
        }

        return returnState
    }

}
