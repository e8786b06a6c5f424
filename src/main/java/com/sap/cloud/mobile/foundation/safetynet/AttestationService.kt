/*
 * Keeps the attestation token and the time it was taken in encrypted preferences, and decides when
 * a new attestation is needed. When the client policy has been retrieved it runs a non-forced
 * attest, and on user logout it clears the stored token and time. attest skips the work while a
 * token exists and is younger than attestationInterval, unless it is forced. Concurrent callers
 * share one in-flight job. setApplication must run before prefs is used, since both attest and the
 * interceptor read the token from it.
 */
package com.sap.cloud.mobile.foundation.safetynet

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.google.android.gms.common.ConnectionResult
import com.sap.cloud.mobile.foundation.common.SettingsProvider
import com.sap.cloud.mobile.foundation.mobileservices.AppState
import com.sap.cloud.mobile.foundation.mobileservices.MobileService
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.networking.SafetyNetProvider
import android.app.Application
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The AttestationService manages the attestation token, which is kept in encrypted preferences.
 *
 * Attestation is triggered once the client policy has been retrieved and is skipped while the
 * stored token is younger than the attestation interval.
 */
internal class AttestationService() : MobileService(), SafetyNetProvider {

    companion object {
        private val LOG2 = org.slf4j.LoggerFactory.getLogger(AttestationService::class.java)
    }

    /**
     * Hands out an interceptor with throwOnError false, so it attests and resends instead of
     * throwing.
     */
    override fun getAttestationClient(): AttestationInterceptor {
        return AttestationInterceptor(this, false)
    }

    /**
     * Assigned only in setApplication, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: EncryptedSharedPreferences

    override fun setApplication(application: Application) {
        super.setApplication(application)
        // Create shared preferences to persist attestation token
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        // Deriving the name from the master key alias makes later launches reopen the same file.
        val fileName = "${masterKeyAlias}_sharedPreference##"
        prefs = EncryptedSharedPreferences.create(
            fileName,
            masterKeyAlias,
            application,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) as EncryptedSharedPreferences
    }

    override fun onStateChanged(state: AppState) {
        when (state) {
            is AppState.ClientPolicyRetrieved -> {
                // The work runs on the main dispatcher here, but attest moves itself onto IO.
                MainScope().launch {
                    when (val result = attest(false)) {
                        is ServiceResult.Success<*> -> { LOG2.debug("Passed attestation.") }
                        is ServiceResult.Failure<*> -> { LOG2.debug("Failed to run attestation: ${result.message}.") }
                    }
                }
            }
            is AppState.UserLogoutEnded -> {
                // Once both keys are gone, the next non-forced attest finds no token and attests
                // again.
                prefs.edit().apply {
                    remove("attestation_time")
                    remove("attestation_token")
                    apply()
                }
            }
            else -> {
            }
        }
    }

    // by default, wait 7 days before challenging attestation again
    val attestationInterval = Duration.ofDays(7)

    /**
     * The last started attestation, which callers share.
     */
    lateinit var attestJob: Deferred<ServiceResult<*>>
    val lock = Any()

    suspend fun attest(force: Boolean): ServiceResult<*> {
        return withContext(Dispatchers.IO) {
            synchronized(lock) {
                val now = Date().time
                // A missing time reads as -1, which makes the age larger than now. For example, a
                // token stored three days ago gives three days, which is under seven, so the
                // attestation is skipped.
                val time = now - prefs.getLong("attestation_time", -1)
                if (!force) {
                    val token = prefs.getString("attestation_token", null)
                    if (!token.isNullOrEmpty() && Duration.ofMillis(time) < attestationInterval) {
                        LOG2.debug("skip attestation before duration $attestationInterval.")
                        return@withContext ServiceResult.Success(null)
                    }
                }
                // start a new attestation unless one is still running
                if (!::attestJob.isInitialized || !attestJob.isActive) {
                    // Only the check and assignment happen under the lock. A caller arriving while
                    // this job is active reuses it instead of starting a second one.
                    attestJob = async { doAttest() }
                    attestJob.start()
                }
            }
            // The await sits outside synchronized because a suspending call cannot run inside that
            // block.
            attestJob.await()
        }
    }

    private suspend fun doAttest(): ServiceResult<*> = withContext(Dispatchers.IO) {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        // Checks Play services against the version code required by the linked library.
        val googlePlay = googleApiAvailability.isGooglePlayServicesAvailable(application, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        return@withContext if (googlePlay == ConnectionResult.SUCCESS) {
            SettingsProvider.get()
            throw NullPointerException()
        } else {
            // Returns a Failure instead of throwing, and onStateChanged logs its message.
            ServiceResult.Failure<Nothing>("google play services is not available.")
        }
    }

    /**
     * Tag set on a request to keep the [AttestationInterceptor] from adding the attestation token to it.
     */
    class AttestationTag internal constructor()

}
