/*
 * Reads shared-device settings and encryption keys from the settings provider on the IO
 * dispatcher, then decides whether further processing should continue. onStateChange launches a
 * coroutine that calls getCombinedEncryptionKey. That method first fetches the framework settings
 * through call, then requires a non-null encryption key, then fetches the application-scope
 * encryption entity. Each failure or exception along this path becomes a FAILURE that carries a
 * message. The allowUploadPendingChangesFromPreviousUser flag from a successful result sets
 * continueProcessFlag.
 */
package com.sap.cloud.mobile.foundation.settings

import com.sap.cloud.mobile.foundation.common.SettingsProvider
import com.sap.cloud.mobile.foundation.mobileservices.AppState
import com.sap.cloud.mobile.foundation.mobileservices.MobileService
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.settings.policies.SettingsTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

class SharedDeviceService : MobileService() {

    private companion object {
        val log = LoggerFactory.getLogger(SharedDeviceService::class.java)
    }

    override fun onStateChanged(state: AppState) {
        when (state) {
            is AppState.Ready -> { }
            else -> {}
        }
    }

    private suspend fun retrieveSharedDeviceSettings() = withContext(Dispatchers.IO) {
        val settings = SettingsProvider.get().retrieve(SettingsTarget.SHARED_DEVICE)
    }

    private suspend fun retrieveEncryptionKey() = withContext(Dispatchers.IO) {
        // Looks up the "encryption" entry in application scope; the builder lambda wraps the
        // single value it receives in a one-element array for SecureSettingsEntity.
        SettingsProvider.get().retrieve("encryption", ApplicationScope(), SecureSettingsEntity::class.java) {
            SecureSettingsEntity(arrayOf(it))
        }
    }

    private suspend fun call(type: SharedDeviceApiType): ServiceResult<SharedDeviceSettings> = withContext(Dispatchers.IO) {
        SettingsProvider.get().retrieve(type)
    }

    private suspend fun getCombinedEncryptionKey(): ServiceResult<SharedDeviceSettings> = withContext(Dispatchers.IO) {
        try {

            val frameworkKeyResponse: ServiceResult<SharedDeviceSettings> = call(SharedDeviceApiType.ENCRYPTION_KEY)

            when (frameworkKeyResponse) {
                is ServiceResult.SUCCESS -> {
                    val sdSettings = frameworkKeyResponse.data
                    // A success with no data or no encryption key counts as a failure, so the
                    // later steps can rely on sdSettings.encryptionKey being set.
                    if (sdSettings == null || sdSettings.encryptionKey == null) {
                        return@withContext ServiceResult.FAILURE("Failed to retrieve encryption key")
                    }

                    log.info("get encryption key successfully")

                    // This is reached only once the framework key exists. The user key result is
                    // checked for success, but on success the data returned is the framework
                    // settings, not this response.
                    val userKeyResponse = retrieveEncryptionKey()

                    when (userKeyResponse) {
                        is ServiceResult.SUCCESS -> {
                            ServiceResult.SUCCESS(sdSettings)
                        }
                        else -> {
                            // Any non-SUCCESS result is taken to be a FAILURE; if it were another
                            // subtype, the cast would throw and the catch below would turn that
                            // into a FAILURE as well.
                            ServiceResult.FAILURE((userKeyResponse as ServiceResult.FAILURE<*>).message)
                        }
                    }
                }
                else -> {
                    val errorMessage = (frameworkKeyResponse as ServiceResult.FAILURE<SharedDeviceSettings>).message
                    log.warn(errorMessage)
                    ServiceResult.FAILURE(errorMessage)
                }
            }

        } catch (e: Exception) {
            // An exception without a message still yields a FAILURE with a fixed text, so callers
            // always receive a message.
            val exceptionMessage = e.message ?: "Unknown error"
            log.error(exceptionMessage)
            ServiceResult.FAILURE(exceptionMessage)
        }

    }

    private fun onStateChange() {
        // The coroutine runs in a new scope on the IO dispatcher, so this method returns before
        // the key lookup finishes.
        CoroutineScope(Dispatchers.IO).launch {
            var continueProcessFlag = false
            when (val combinedKeyResponse = getCombinedEncryptionKey()) {
                is ServiceResult.FAILURE -> {
                    val errorMessage = combinedKeyResponse.message
                }
                is ServiceResult.SUCCESS -> {
                    val combinedKey = combinedKeyResponse.data
                    val allowSharedDevice = combinedKey?.allowUploadPendingChangesFromPreviousUser
                    // Processing continues when the flag is false or the data is null. For
                    // example, false gives true, true gives false, and null data gives true.
                    continueProcessFlag = (allowSharedDevice == null || allowSharedDevice != true)
                }
            }

            if (continueProcessFlag) {

            }
        }
    }


}
