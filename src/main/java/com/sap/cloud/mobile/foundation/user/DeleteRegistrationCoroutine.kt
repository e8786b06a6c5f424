/*
 * Ends a registration on the IO dispatcher once PrefKeys reports ready. It announces
 * LogoutStarted, marks the app logged out, clears all WebView cookies and decides whether the
 * session was cleared. It then announces LogoutFinished with the end URL and maps that decision to
 * success or a session-not-cleared failure. When PrefKeys is not ready, it returns a failure
 * without touching any state or cookies.
 */
package com.sap.cloud.mobile.foundation.user

import android.webkit.CookieManager
import com.sap.cloud.mobile.foundation.common.SessionChangeListener
import com.sap.cloud.mobile.foundation.mobileservices.AppStateNotifier
import com.sap.cloud.mobile.foundation.mobileservices.AppStates
import com.sap.cloud.mobile.foundation.mobileservices.PrefKeys
import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun deleteRegistrationCoroutine(
    service: UserService,
    endUrl: String,
    checkedUrl: String?
): ServiceResult<Boolean> {
    return withContext(Dispatchers.IO) {
        deleteRegistrationResult(service, checkedUrl, endUrl)
    }
}

private suspend fun deleteRegistrationResult(
    service: UserService,
    checkedUrl: String?,
    endUrl: String
): ServiceResult<Boolean> {
    // Nothing is notified or cleared unless this check passes.
    return if (PrefKeys.isReady()) {
        AppStateNotifier.notifyState(AppStates.LogoutStarted)
        var logoutUrl: String? = null
        if (AppStateNotifier.logoutUrlEnabled) {
            SessionChangeListener.get()
            throw NullPointerException()
        }
        AppStateNotifier.loggedIn = false
        CookieManager.getInstance().removeAllCookies(null)
        // logoutUrl is still null on every path that reaches here, so the result is true only when
        // checkedUrl is null; a non-null checkedUrl leads to the not-cleared failure.
        val checkResult = when (val url = logoutUrl) {
            null -> {
                checkedUrl == null
            }

            else -> {
                // The logout activity is started from the main thread while this IO coroutine
                // waits for its Boolean.
                withContext(Dispatchers.Main) {
                    deleteRegistrationLogoutCoroutine(url)
                }
            }
        }
        // LogoutFinished is sent whether the check passed or failed.
        AppStateNotifier.notifyState(AppStates.LogoutFinished(endUrl))
        when (checkResult) {
            true -> {
                ServiceResult.Success(true)
            }

            false -> {
                ServiceResult.Failure("error_cct_user_session", ServiceErrorCode.USER_SERVICE_USER_SESSION_IN_CCT_NOT_CLEARED)
            }

        }
    } else {
        ServiceResult.Failure("Settings parameter, or http client not ready, or authenticated yet.", ServiceErrorCode.UNKNOWN)
    }
}


/**
 * Suspends until UserLogoutActivity calls back, resets its static contract to null, and then
 * resumes with the reported Boolean.
 */
private suspend fun deleteRegistrationLogoutCoroutine(checkedUrl: String) = suspendCoroutine { continuation ->
    UserLogoutActivity.launch(checkedUrl) {
        UserService.LOG.info("user logout activity done with result: $it")
        UserLogoutActivity.contract= null
        continuation.resume(it)
    }
}
