/*
 * States that EventDispatcher.dispatch sends to state listeners after it handles an AppEvent. A
 * session event that leaves authentication unchanged, Unhandled and LogoutStarted produce no state
 * at all.
 */
package com.sap.cloud.mobile.foundation.mobileservices

import android.app.Activity
import com.sap.cloud.mobile.foundation.user.DeviceUser

sealed class AppState {
    /**
     * Produced by dispatch for AppEvent.Reset.
     */
    object Idle : AppState()
    /**
     * The SDK is ready for the services to work.
     */
    object Ready : AppState()
    /**
     * When dispatch creates this, activeVersions is always null.
     */
    data class ApplicationInactive(val activeVersions: String?) : AppState()
    data class ApplicationLock(val locked: Boolean = false) : AppState()
    data class AuthenticationChange(val authenticated: Boolean) : AppState()
    /**
     * dispatch creates it with the default true, once a ClientProviderSet event arrives.
     */
    data class HTTPClientReady(val ready: Boolean = true) : AppState()
    data class ClientPolicyRetrieved(val policy: Any) : AppState()
    data class SettingsParameterReady(val ready: Boolean = true) : AppState()
    data class ReadonlyTokenGot(val readonlyToken: String) : AppState()
    /**
     * When dispatch creates this, oldUser is always null.
     */
    data class OnUserSwitch(val newUser: DeviceUser, val oldUser: DeviceUser?) : AppState()
    data class OnActivityResumed(val currentActivity: Activity) : AppState()
    data class NetworkState(val isNetworkAvailable: Boolean) : AppState()
    data class OnFrontChange(val onFront: Boolean) : AppState()
    data class CustomTabsVisibility(val visible: Boolean) : AppState()
    /**
     * Emitted both for UserLogoutEnded, with its userId, and for LogoutFinished, with null.
     */
    data class UserLogoutEnded(val userId: String?) : AppState()
}
