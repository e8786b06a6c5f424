/*
 * Events reported to EventDispatcher.dispatch, which updates its flags from some of them and maps
 * most of them to an AppState for state listeners. Unhandled and LogoutStarted reach only event
 * listeners.
 */
package com.sap.cloud.mobile.foundation.mobileservices

import android.app.Activity
import com.sap.cloud.mobile.foundation.user.DeviceUser

sealed class AppEvent {
    data object OnFront: AppEvent()
    data object OnBackground: AppEvent()
    data class ApplicationLock(val locked: Boolean = false): AppEvent()
    /**
     * dispatch does not pass activeVersions on; the resulting state always carries null.
     */
    data class ApplicationInactive(val activeVersions: String?): AppEvent()
    data class NetworkState(val isNetworkAvailable: Boolean): AppEvent()
    data object SessionCreated: AppEvent()
    data object SessionTimeout: AppEvent()
    data object SessionStart: AppEvent()
    data object SettingsProviderSet: AppEvent()
    data object ClientProviderSet: AppEvent()
    /**
     * A plain class, so each instance is distinct; dispatch changes no flag and emits no state for
     * it.
     */
    class Unhandled: AppEvent()
    /**
     * dispatch forwards only newUser; the state's oldUser is always null.
     */
    data class OnUserSwitch(val newUser: DeviceUser, val oldUser: DeviceUser?): AppEvent()
    data class ReadonlyTokenGot(val readonlyToken: String): AppEvent()
    data class OnActivityResumed(val currentActivity: Activity): AppEvent()
    data class CustomTabsVisible(val visible: Boolean): AppEvent()
    /**
     * dispatch maps this to AppState.Idle.
     */
    class Reset: AppEvent()
    data class UserLogoutEnded(val userId: String? = null): AppEvent()
    data object LogoutStarted: AppEvent()
    data class LogoutFinished(val endUrl: String?): AppEvent()
}
