/*
 * Declares a mobile service, generic over a CustomSettingsEntity type, whose loadCustomSettings
 * runs on the IO dispatcher and returns a ServiceResult chosen by whether the service reports
 * itself ready. It keeps a settings target, an optional key and an optional entity factory as
 * fixed properties, and owns its own UserSettingsService instance. The lifecycle hooks pass the
 * application to the base class and check readiness on each state change.
 */
package com.sap.cloud.mobile.foundation.settings

import com.sap.cloud.mobile.foundation.common.Errors
import com.sap.cloud.mobile.foundation.mobileservices.AppState
import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.sap.cloud.mobile.foundation.mobileservices.MobileService
import com.sap.cloud.mobile.foundation.settings.policies.CustomSettingsEntity
import com.sap.cloud.mobile.foundation.settings.policies.SettingsTarget
import android.app.Application
import org.slf4j.LoggerFactory

class CustomSettingsService<R> : MobileService() where R: CustomSettingsEntity {

    private companion object {
        val log = LoggerFactory.getLogger(CustomSettingsService::class.java)
    }

    val target: SettingsTarget = SettingsTarget.USER
    val settingsKey: String? = null
    /**
     * Optional function that turns a raw settings string into an R entity; as declared it is
     * always null.
     */
    val entityFactory: ((data: String) -> R)? = null

    private val userService = UserSettingsService()

    override fun setApplication(application: Application) {
        super.setApplication(application)
    }

    override fun onStateChanged(state: AppState) {
        if (isReady(state)) {

        }
    }

    /**
     * Loads the custom settings stored under the key path for the target, like the client
     * policies: a failure unless the settings and the HTTP client are ready.
     */
    internal suspend fun loadCustomSettings(target: SettingsTarget, keyPath: String): ServiceResult<String> =
        withContext(Dispatchers.IO) {
            // Readiness picks the branch: when ready, the result comes from Errors.fail();
            // otherwise a Failure with the UNKNOWN code is returned.
            if (isReady()) {
                Errors.fail()
            } else {
                ServiceResult.Failure("Settings parameter, or http client not ready, or authenticated yet.", ServiceErrorCode.UNKNOWN)
            }
        }
}
