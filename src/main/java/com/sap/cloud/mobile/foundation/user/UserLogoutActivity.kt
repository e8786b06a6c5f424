/*
 * Runs a user logout through a browser and reports whether it finished. startUserLogoutProcess
 * stores the callback in a shared LogoutContract and starts this activity from the current
 * foreground activity. onResume then opens the start URL once, in a Custom Tab or a plain browser
 * view. finishUserLogoutProcess relaunches the activity with a true or false result taken from the
 * redirect URI, and the activity receives it in onNewIntent. sendResult passes the stored result
 * to the contract's callback and finishes the activity; a missing result counts as false.
 */
package com.sap.cloud.mobile.foundation.user

import org.slf4j.LoggerFactory
import com.sap.cloud.mobile.foundation.databinding.ActivityLogoutBinding
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sap.cloud.mobile.foundation.authentication.BrowserWhitelist
import com.sap.cloud.mobile.foundation.authentication.ForegroundActivityTracker
import com.sap.cloud.mobile.foundation.authentication.OAuth2AuthorizationActivity
import com.sap.cloud.mobile.foundation.authentication.OAuth2Interceptor
import com.sap.cloud.mobile.foundation.authentication.OAuth2TokenWorker
import com.sap.cloud.mobile.foundation.common.ClientProvider
import com.sap.cloud.mobile.foundation.ext.SDKCustomTabsLauncher
import java.util.Locale
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Activity for logout. This activity creates an intent to clear the user session in a
 * Custom Tab or in the browser.
 */
class UserLogoutActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLogoutBinding
    private lateinit var startUrl: Uri
    /**
     * Set once the URL has been opened, so the next onResume (the user coming back from the
     * browser) ends the flow instead of opening the URL again.
     */
    private var browserLaunched = false

    /**
     * Extracts the browser package name from the client, if any OAuth2 interceptors installed on the client.
     * @param url target URL
     * @return package name of browser to use or null
     */
    private fun getBrowserPackageName(url: String): String? {
        try {
            // Only the first OAuth2Interceptor on the shared client is consulted; without one the
            // method returns null and no browser package is forced.
            val oAuth2Interceptor = ClientProvider.get().interceptors.firstOrNull { it is OAuth2Interceptor }
            if (oAuth2Interceptor != null) {
                oAuth2Interceptor as OAuth2Interceptor
                val helper = oAuth2Interceptor.helper
                // A preferred browser from the default allowlist is chosen only when Custom Tabs
                // are supported; otherwise the resolver gets null browser details.
                val browserDetails = if (SDKCustomTabsLauncher.customTabsSupported(this))  {
                    if (helper is OAuth2TokenWorker) helper else null
                    SDKCustomTabsLauncher.selectPreferredBrowser(
                        this,
                        BrowserWhitelist.createDefault(),
                        null
                    )
                } else {
                    if (helper is OAuth2TokenWorker) helper else null
                    null
                }
                return OAuth2AuthorizationActivity.LOG.let {
                    OAuth2AuthorizationActivity.BrowserResolver.resolveBrowserPackage(
                        this,
                        url,
                        null,
                        browserDetails
                    )
                }.also {
                    logger.debug("package name: {}", it)
                }
            }
        } catch (ex: Exception) {
            // Any failure while resolving is logged and ends in a null package name rather than an
            // exception.
            logger.warn("Unable to get the package name: {}", ex.message)
        }
        return null
    }

    private fun sendResult() {
        contract?.let {
            // A null intent or a missing extra yields false, so a launch that never received a
            // redirect reports an unfinished logout.
            val resultValue = intent?.getBooleanExtra(KEY_RESULT, false) ?: false
            logger.debug("User session in CCT cleared: $resultValue")
            it.callback(resultValue)
        }
        // The activity finishes even when no contract is set, so the flow always ends here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing start URL becomes Uri.EMPTY, which makes onResume skip the browser and report
        // false at once.
        startUrl = intent.getStringExtra(KEY_START_URL)?.let { Uri.parse(it) } ?: Uri.EMPTY

        contract?.let { lifecycle.addObserver(LogoutResultObserver(activityResultRegistry, it)) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // The running activity is reused for the logout result - keep the new intent
        setIntent(intent)

        // For example, a redirect carrying logoutComplete=TRUE arrives here with KEY_RESULT true,
        // so the callback receives true.
        sendResult()
    }

    override fun onResume() {
        super.onResume()

        // The browser opens only on the first resume with a real URL; an empty URL or any later
        // resume goes straight to sendResult.
        if (startUrl != Uri.EMPTY && !browserLaunched) {
            if (SDKCustomTabsLauncher.customTabsSupported(this)) {
                val intentBuilder = CustomTabsIntent.Builder()
                intentBuilder.setSendToExternalDefaultHandlerEnabled(true)
                val customTabIntent = intentBuilder.build()
                customTabIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://$packageName"))
                customTabIntent.intent.putExtra("allow_open_url", true)
                // A null package name from getBrowserPackageName leaves the Custom Tab free to
                // open in any capable browser.
                customTabIntent.intent.setPackage(getBrowserPackageName(startUrl.toString()))
                customTabIntent.launchUrl(this, startUrl)
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, startUrl)
                    intent.putExtra("allow_open_url", true)
                    startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    // When no app can view the URL, the flow ends immediately with false because
                    // this intent has no result extra.
                    sendResult()
                }
            }

            // Also set on the fallback path, so the plain browser is opened only once.
            browserLaunched = true
        } else {
            sendResult()
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(UserLogoutActivity::class.java)
        const val KEY_START_URL = "key.logout.start.url"
        internal const val KEY_RESULT = "key.user.logout.result"
        const val QUERY_PARAM_LOGOUT = "logoutComplete"

        /**
         * Holds the callback of the logout in progress; each startLogout replaces it, and only
         * this class can set it.
         */
        internal var contract: LogoutContract? = null
        private set

        @JvmStatic
        internal fun startUserLogoutProcess(url: String, callback: (Boolean) -> Unit) =
                startLogout(url, callback)

        /**
         * Returns the foreground activity the logout was started from, or [Unit] when there is none.
         */
        private fun startLogout(url: String, callback: (Boolean) -> Unit): Any {
            val activity = ForegroundActivityTracker.TrackerHolder.instance.getCurrentActivity()

            return if (activity != null) {
                // The contract is stored before the activity starts, so onCreate of the new
                // instance can read it.
                contract = LogoutContract(callback)

                val intent = Intent(activity.applicationContext, UserLogoutActivity::class.java)
                intent.putExtra(KEY_START_URL, url)
                activity.startActivity(intent)
                activity
            } else {
                logger.warn("No foreground activity to start the user logout process.")
                // With no foreground activity, the callback gets false right away and no activity
                // is started.
                callback(false)
                Unit
            }
        }

        @JvmStatic
        internal fun finishUserLogoutProcess(context: Context, callData: Uri?) {
            sendLogoutResult(context, callData)
        }

        private fun sendLogoutResult(context: Context, callData: Uri?) {
            logger.debug("user logout done: {}", callData)
            val logoutResultIntent = Intent(context, UserLogoutActivity::class.java).apply {
                // With SINGLE_TOP and CLEAR_TOP together, a running instance in the task is
                // brought to the top and gets this intent through onNewIntent.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                data = callData
                putExtra(
                    KEY_RESULT,
                    callData != null && callData.getQueryParameter(QUERY_PARAM_LOGOUT)?.lowercase(Locale.ROOT) == "true"
                )
                putExtra("allow_open_url", true)
            }
            context.startActivity(logoutResultIntent)
        }
    }
}
