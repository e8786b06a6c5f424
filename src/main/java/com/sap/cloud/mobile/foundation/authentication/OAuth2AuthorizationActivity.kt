/*
 * Runs one OAuth2 authorization step in a browser for another component and reports the redirect
 * result back through a Messenger passed in its launch extras. onCreate restores the URL,
 * messenger, whitelist, preferred browser and web option from saved state or extras. The first
 * onResume launches the browser: Custom Tabs for the CCT option, otherwise or on failure a plain
 * VIEW intent. A later resume, or the redirect arriving through onNewIntent, sends the result and
 * finishes. BrowserResolver chooses the browser package, and the Custom Tabs binding kept in
 * customTabsConnection is released in onDestroy.
 */
package com.sap.cloud.mobile.foundation.authentication

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import com.sap.cloud.mobile.foundation.common.CustomTabsSessionConnection
import com.sap.cloud.mobile.foundation.ext.SDKCustomTabsLauncher
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Helper activity for OAuth2 authorization.
 * <p>
 * It saves and restore its status and handle authorization result.
 */
class OAuth2AuthorizationActivity : Activity() {

    /**
     * Flag to indicate if the authorization flow has been started.
     */
    private var authStarted: Boolean = false

    /**
     * The messenger to report authorization result.
     */
    private var messenger: Messenger? = null

    /**
     * The browser whitelist for selecting a browser.
     */
    private var browserWhitelist: BrowserWhitelist? = null

    /**
     * The preferred browser's details for selecting a browser.
     */
    private var preferredBrowser: BrowserDetails? = null

    /**
     * Flag to indicate if the browser has been launched.
     */
    private var browserLaunched: Boolean = false;

    /**
     * Variable to hold the connection to a [CustomTabsService]
     */
    private var customTabsConnection: CustomTabsSessionConnection? = null

    /**
     * The authorization url
     */
    private var authUrl: String = ""

    /**
     * The web option
     */
    private var webOption: OAuth2WebOption = OAuth2WebOption.CCT

    companion object {
        internal val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(OAuth2AuthorizationActivity::class.java)
    }

    /**
     * Picks the package name of the browser that should open the authorization URL, or returns
     * null when no installed activity handles it.
     */
    internal object BrowserResolver {

        /**
         * Returns the first Custom Tabs capable package among the URL handlers, else the first
         * handler without Custom Tabs support, else null; a non-null preferredBrowser narrows the
         * handlers to that package.
         */
        private fun findCustomTabsPackage(
            context: Context,
            authUrl: String,
            browserWhitelist: BrowserWhitelist?,
            preferredBrowser: BrowserDetails?
        ): String? {
            val pm = context.packageManager

            // This queries for all possible browsers including those that do not support "CustomTabs"
            val standardBrowsers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // MATCH_ALL also returns handlers that are not default-capable, so every app able
                // to view the URL is considered here.
                pm.queryIntentActivities(
                    Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)),
                    PackageManager.ResolveInfoFlags.of((PackageManager.MATCH_ALL or PackageManager.GET_RESOLVED_FILTER).toLong())
                )
            } else {
                @Suppress("DEPRECATION")
                pm.queryIntentActivities(
                    Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)),
                    PackageManager.MATCH_ALL or PackageManager.GET_RESOLVED_FILTER
                )
            }


            val browserInfoWhitelisted = ArrayList<ResolveInfo>()
            for (browserInfo in standardBrowsers) {
                // The filter keeps every handler when preferredBrowser is null, otherwise only the
                // one whose package name equals the preferred browser's.
                val includeBrowser = preferredBrowser == null || browserInfo.activityInfo.packageName == preferredBrowser.packageName
                if (includeBrowser) {
                    browserInfoWhitelisted.add(browserInfo)
                }
            }


            // Two lists keep query order, so the first entry of each is the earliest matching
            // handler.
            val packagesSupportingCustomTabs = LinkedList<String>()
            val packagesStandardSupport = LinkedList<String>()

            for (browserInfo in browserInfoWhitelisted) {
                val browserDetails = BrowserDetails(browserInfo, context);
                // Without a whitelist every browser is accepted
                if (browserWhitelist != null && !browserWhitelist.isWhitelisted(browserDetails)) {
                    continue
                } else {
                    // See if this browser supports Custom Tabs
                    val serviceIntent = Intent()
                    // A browser advertises Custom Tabs support by exporting a service for this
                    // action; resolveService returns null when the package has none.
                    serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
                    serviceIntent.setPackage(browserInfo.activityInfo.packageName)
                    val customTabsInfo: ResolveInfo?
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        customTabsInfo = pm.resolveService(
                            serviceIntent,
                            PackageManager.ResolveInfoFlags.of(0L))
                    } else {
                        @Suppress("DEPRECATION")
                        customTabsInfo = pm.resolveService(serviceIntent, 0)
                    }

                    // One hard-coded package is returned as soon as it is seen, even if other
                    // Custom Tabs packages were found before it.
                    if (customTabsInfo != null) {
                        packagesSupportingCustomTabs.add(browserInfo.activityInfo.packageName)
                        // Chrome is taken as soon as it is found
                        if (browserInfo.activityInfo.packageName == "com.android.chrome") return browserInfo.activityInfo.packageName
                    } else {
                        packagesStandardSupport.add(browserInfo.activityInfo.packageName)
                    }
                }
            }

            // Example: handlers A (plain), B (Custom Tabs), C (Custom Tabs) yield B; handlers A
            // and D, both plain, yield A.
            if (packagesSupportingCustomTabs.isNotEmpty()) {
                return packagesSupportingCustomTabs[0]
            } else if (packagesStandardSupport.isNotEmpty()) {
                return packagesStandardSupport[0]
            } else {
                return null
            }
        }

        /**
         * Tries, in order: the preferred browser filtered by the whitelist, the system default
         * browser, then any handler with no whitelist. Returns null only if all three fail.
         */
        fun resolveBrowserPackage(context: Context, authUrl: String, browserWhitelist: BrowserWhitelist?, preferredBrowser: BrowserDetails?): String? {
            var candidate: String? = null
            if (preferredBrowser != null) {
                candidate = findCustomTabsPackage(context, authUrl, browserWhitelist, preferredBrowser)
                if (candidate != null) return candidate
            }

            // Resolve the default browser

            val pm = context.packageManager
            val standardBrowser = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.resolveActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)),
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                )
            } else {
                @Suppress("DEPRECATION")
                pm.resolveActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)),
                    PackageManager.MATCH_DEFAULT_ONLY
                )
            }

            // The default browser is accepted only when a whitelist is supplied and approves it;
            // with a null whitelist this step always yields null and the last fallback decides.
            candidate = if (standardBrowser != null) {
                val browserDetails = BrowserDetails(standardBrowser, context)
                if (browserWhitelist != null && browserWhitelist.isWhitelisted(browserDetails)) standardBrowser.activityInfo.packageName else null
            } else null
            if (candidate == null) {
                // The last fallback passes a null whitelist, so findCustomTabsPackage accepts any
                // browser that handles the URL.
                candidate = findCustomTabsPackage(context, authUrl, null, null)
                if (candidate != null) return candidate
            }

            return candidate
        }
    }

    /**
     * Fallback launch used for non-CCT options and when Custom Tabs cannot be bound or no browser
     * package is resolved.
     */
    @SuppressLint("UnsafeImplicitIntentLaunch")
    private fun launchBrowserIntent() {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)).apply {
            putExtra("allow_open_url", true)
        }
        try {
            startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
            LOG.error("No Activity found to handle the authorization URL with error: ${e.message}")
            // Report this failure to the caller
            val msg = Message.obtain()
            // The error is sent as a Uri carrying only the query "error=browser_unavailable", so
            // the receiver reads it the same way it reads a redirect URI.
            msg.obj = Uri.Builder().appendQueryParameter("error", "browser_unavailable").build() // Send error in place of URI
            try {
                messenger?.send(msg)
            } catch (re: RemoteException) {
                LOG.error("RemoteException while attempting to report error due to no browser.", re)
            }
            // Finishing here means onResume will not run again to send a second, empty result.
            finish() // Cleanly finish the proxy as the authorization cannot proceed
        }
    }

    /**
     * Sends a single Message to the caller. Its obj is the redirect URI from the current intent,
     * or null when the user came back without a redirect, which the receiver treats as a cancel.
     */
    private fun sendResultToCaller() {
        // The result from the web authorization is the data of the current intent
        val msg = Message.obtain()
        val browserResponseUri = intent.data
        if (browserResponseUri != null) {
            LOG.debug("Authorization flow complete")
            msg.obj = intent.data
        } else {
            LOG.debug("Authorization flow canceled by user")
        }

        try {
            messenger?.send(msg)
        } catch (e: RemoteException) {
            LOG.error("Failed to send back OAuth2 result", e)
        }
    }

    /**
     * Saved state takes priority over the launch extras. Both use the same keys, so
     * onSaveInstanceState must write exactly the keys read here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inputState = savedInstanceState ?: intent.extras

        // Without state there is no messenger to report to, so the activity finishes without
        // sending anything.
        if (inputState == null) {
            LOG.warn("No state for authorization")
            finish()
            return
        }

        authStarted = inputState.getBoolean("authStarted", false)
        browserLaunched = inputState.getBoolean("browserLaunched", false)

        authUrl = inputState.getString("authUrl", "")

        // From API 33 the typed getParcelable is used; older releases use the untyped get with a
        // cast.
        messenger = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            inputState.getParcelable(
                "messenger",
                Messenger::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            inputState.get("messenger") as Messenger?
        }

        browserWhitelist = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            inputState.getParcelable(
                "browserWhitelist",
                BrowserWhitelist::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            inputState.get("browserWhitelist") as BrowserWhitelist?
        }

        preferredBrowser = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            inputState.getParcelable(
                "preferred_browser",
                BrowserDetails::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            inputState.get("preferred_browser") as BrowserDetails?
        }

        val optionStr = inputState.getString("browserOption")
        // valueOf throws IllegalArgumentException for a name that is not an OAuth2WebOption
        // constant; a missing key leaves the CCT default.
        optionStr?.let { webOption = OAuth2WebOption.valueOf(it) }
    }

    /**
     * Any exception from unbinding is logged and ignored. The reference is then cleared so the
     * connection is not unbound twice.
     */
    override fun onDestroy() {

        customTabsConnection?.let {
            try {
                this.unbindService(it)
            }  catch (e: Exception) {
                LOG.warn("Unbind CustomTabsService with error: ${e.message}")
            }
        }

        customTabsConnection = null
        super.onDestroy()
    }

    /**
     * The redirect back into the app arrives here. setIntent is required because
     * sendResultToCaller reads intent.data, which would otherwise still be the original launch
     * intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        sendResultToCaller() // Send the result back to the original caller
        finish()
    }

    /**
     * The first resume launches the browser; any later resume reports the result. Returning from
     * the browser without a redirect therefore reports a cancel.
     */
    override fun onResume() {
        super.onResume()
        if (browserLaunched) { // Resumed after the browser was launched: report the result
            sendResultToCaller()
            finish()
        } else {
            if (webOption == OAuth2WebOption.CCT) {
                // The default whitelist is used only for selecting the preferred browser.
                // resolveBrowserPackage still receives the field as stored, which may be null.
                val bw = browserWhitelist ?: BrowserWhitelist.createDefault()
                val browser = SDKCustomTabsLauncher.selectPreferredBrowser(this, bw, preferredBrowser)
                val resolvedBrowser =
                    BrowserResolver.resolveBrowserPackage(
                        applicationContext,
                        authUrl,
                        browserWhitelist,
                        browser
                    )
                if (resolvedBrowser != null) {
                    // The bind and launch run asynchronously, so browserLaunched is already true
                    // before the browser opens; the resume that follows the browser closing
                    // reports the result.
                    MainScope().launch {
                        // Bind to the browser's Custom Tabs service and wait for the session
                        val session: CustomTabsSession? = withContext(Dispatchers.IO) {
                            // The coroutine suspends until the continuation handed to
                            // CustomTabsSessionConnection is resumed. A failed or skipped bind
                            // resumes it at once with null, which falls back to a plain VIEW
                            // intent.
                            suspendCoroutine<CustomTabsSession?> { cont ->
                                val connection = CustomTabsSessionConnection(cont, authUrl, null)
                                val ref = WeakReference(this@OAuth2AuthorizationActivity)
                                ref.get()?.let {
                                    // Establish a connection with the Custom Tabs service; an
                                    // empty package name would make the bind an implicit service
                                    // intent.
                                    CustomTabsClient.bindCustomTabsService(it, resolvedBrowser, connection)
                                }.let { bound -> if (bound != true) cont.resume(null) }
                                // The connection is stored even when the bind failed, so onDestroy
                                // always tries to unbind it.
                                customTabsConnection = connection
                            }
                        }

                        if (session != null) {
                            val builder = CustomTabsIntent.Builder()
                            // Lets the Custom Tab hand the URL to a native app registered for it
                            // instead of rendering it itself.
                            builder.setSendToExternalDefaultHandlerEnabled(true)
                            val authWithBrowserIntent = builder.build()
                            // The referrer uses the android-app scheme with this app's package
                            // name, so the browser can identify the requesting app.
                            val packageForIntent = "android-app://$packageName"
                            authWithBrowserIntent.intent.putExtra(
                                Intent.EXTRA_REFERRER,
                                Uri.parse(packageForIntent)
                            )
                            authWithBrowserIntent.intent.putExtra("allow_open_url", true)
                            // Pinning the intent to the resolved package keeps the launch in the
                            // browser whose Custom Tabs service was bound.
                            authWithBrowserIntent.intent.setPackage(resolvedBrowser)
                            val authUri = Uri.parse(authUrl)
                            val ref = WeakReference(this@OAuth2AuthorizationActivity)
                            ref.get()?.let {
                                authWithBrowserIntent.launchUrl(it, authUri)
                            }
                        } else {
                            launchBrowserIntent()
                        }
                    }
                } else {
                    launchBrowserIntent()
                }
            } else {
                launchBrowserIntent()
            }

            // Set synchronously on every launch path, including the error path in
            // launchBrowserIntent, so the launch is never repeated on resume.
            browserLaunched = true
        }
    }

    /**
     * The messenger is saved so a recreated activity can still report to the same caller.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("authStarted", authStarted)
        outState.putString("authUrl", authUrl)
        // browserWhitelist, preferred_browser, browserOption and browserLaunched are saved so a
        // restore keeps the same browser selection and launch state.
        outState.putParcelable("messenger", messenger)
        outState.putParcelable("browserWhitelist", browserWhitelist)
        outState.putParcelable("preferred_browser", preferredBrowser)
        outState.putString("browserOption", webOption.name)
        // Saving browserLaunched makes a recreated activity report the result on resume instead of
        // launching the browser again.
        outState.putBoolean("browserLaunched", browserLaunched)
    }
}
