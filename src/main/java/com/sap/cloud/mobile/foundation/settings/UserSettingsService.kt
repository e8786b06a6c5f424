/*
 * Declares a mobile service fixed to the user settings target, with a version constant of zero and
 * a state hook that checks readiness.
 */
package com.sap.cloud.mobile.foundation.settings

import com.sap.cloud.mobile.foundation.mobileservices.AppState
import com.sap.cloud.mobile.foundation.mobileservices.MobileService
import com.sap.cloud.mobile.foundation.settings.policies.SettingsTarget

class UserSettingsService: MobileService() {

    companion object {
        const val version = 0
    }

    val target: SettingsTarget = SettingsTarget.USER

    override fun onStateChanged(state: AppState) {
        if (isReady(state)) {

        }
    }
}
