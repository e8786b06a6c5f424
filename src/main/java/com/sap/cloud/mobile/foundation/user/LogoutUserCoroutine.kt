/*
 * Logs the user out on the IO dispatcher once PrefKeys reports ready, marking the app logged out
 * and mapping a session check to success or a not-cleared failure. keepCookies decides how much is
 * torn down. When it is true, only session cookies are removed and neither LogoutStarted nor
 * LogoutFinished is sent. When it is false, LogoutStarted is sent first, and after the check all
 * cookies are removed and LogoutFinished carries the end URL. When PrefKeys is not ready, a
 * failure is returned and no cookies or states change.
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

internal suspend fun logoutUserCoroutine(
    service: UserService,
    endUrl: String,
    checkedUrl: String?,
    keepCookies: Boolean
): ServiceResult<Boolean> {
    return withContext(Dispatchers.IO) {
        logoutUserResult(service, keepCookies, checkedUrl, endUrl)
    }
}

private suspend fun logoutUserResult(
    service: UserService,
    keepCookies: Boolean,
    checkedUrl: String?,
    endUrl: String
): ServiceResult<Boolean> {
    return if (PrefKeys.isReady()) {
        if (keepCookies) {
            // only the session cookies are dropped, persistent cookies stay
            CookieManager.getInstance().removeSessionCookies(null)
        } else {
            AppStateNotifier.notifyState(AppStates.LogoutStarted)
        }
        var logoutUrl: String? = null
        if (AppStateNotifier.logoutUrlEnabled) {
            SessionChangeListener.get()
            throw NullPointerException()
        }
        AppStateNotifier.loggedIn = false

        // logoutUrl is still null on every path that reaches here, so the check is true only when
        // checkedUrl is null.
        val checkResult = when (val url = logoutUrl) {
            null -> {
                checkedUrl == null
            }

            else -> {
                // The logout activity runs on the main thread while this coroutine suspends for
                // its result.
                withContext(Dispatchers.Main) {
                    logoutUserFinalResultCoroutine(url)
                }
            }
        }
        // Cookies are removed only after the session check, and the finish notice pairs with the
        // start notice sent above.
        if (!keepCookies) {
            CookieManager.getInstance().removeAllCookies(null)
            AppStateNotifier.notifyState(AppStates.LogoutFinished(endUrl))
        }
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
 * Resumes the caller with the activity's Boolean after clearing the static contract in the
 * callback.
 */
private suspend fun logoutUserFinalResultCoroutine(checkedUrl: String): Boolean =
    suspendCoroutine { continuation ->
        UserLogoutActivity.launch(checkedUrl) {
            UserService.LOG.info("user logout activity done with result: $it")
            UserLogoutActivity.contract = null
            continuation.resume(it)
        }
    }
