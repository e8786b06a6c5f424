/*
 * Runs a helper activity that binds to a Custom Tabs service, opens a URL in a Custom Tabs page,
 * and finishes when the user comes back. Callers use launchCustomTabs, which stores the builder
 * customizer and client callback in static companion fields and starts this activity with the URL
 * as an intent extra. onCreate reads the URL. The first onResume binds the service and launches
 * the page, and the next onResume, seeing a stored connection, runs the close listener and
 * finishes. onDestroy unbinds and clears that shared static state, so a second launch started
 * before then overwrites the first one's fields.
 */
package com.sap.cloud.mobile.foundation.ext

import org.slf4j.LoggerFactory
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.lifecycle.lifecycleScope
import com.sap.cloud.mobile.foundation.authentication.BrowserDetails
import com.sap.cloud.mobile.foundation.authentication.BrowserWhitelist
import com.sap.cloud.mobile.foundation.common.CustomTabsSessionConnection
import com.sap.cloud.mobile.foundation.mobileservices.EventDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class SDKCustomTabsLauncher : AppCompatActivity() {
    /**
     * This is non-null once connectToService has run, and that alone makes onResume treat a resume
     * as the return from the Custom Tabs page.
     */
    private var connection: CustomTabsServiceConnection? = null
    private lateinit var startUrl: String
    private var customTabsCallback: CustomTabsCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val urlString = intent.getStringExtra(KEY_EXTRA_URL)
        // If the extra is missing, this is empty, and the launch coroutine in onResume throws and
        // finishes the activity.
        startUrl = urlString ?: ""
        // This is handed to the session connection, so session events reach the client callback
        // and EventDispatcher through the forwarder.
        customTabsCallback = CustomTabsCallbackForwarder()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The static fields are cleared so that the next launch uses only what
        // startCustomTabsActivity sets, and does not reuse this launch's customizer, callback or
        // listener.
        buildIntentBuilder = null
        connection?.let {
            unbindService(it)
            connection = null
        }
        customTabsCallback = null
        clientCustomTabsCallback = null
        customTabsCloseListener = null
        // Visibility is left false once this activity is gone, whether or not a TAB_HIDDEN event
        // was received.
        EventDispatcher.customTabsVisible = false
    }

    override fun onResume() {
        super.onResume()
        if (connection != null) {
            lifecycleScope.launch {
                // Back from the Custom Tabs page: notify the close listener, then `finish` this activity
                // to get back to consumer's app.
                try {
                    // The listener runs in lifecycleScope. Its exceptions are logged and not
                    // rethrown.
                    customTabsCloseListener?.invoke()
                } catch (e: Exception) {
                    logger.warn("CustomTabsCloseListener error: " + e.message)
                }
            }.invokeOnCompletion {
                finish()
            }
        } else {
            // Any throwable in the launch coroutine, including the missing-URL check, is logged
            // and closes this activity.
            val handler = CoroutineExceptionHandler { _, throwable ->
                logger.error("Unable to launch CCT: " + throwable.message)
                finish()
            }
            lifecycleScope.launch(handler) {
                if (startUrl.isEmpty()) {
                    throw IllegalStateException("No start url is provided.")
                }
                val token = connectToService()
                // When connectToService yields no session, no page is launched.
                if (token != null) {
                    val builder = CustomTabsIntent.Builder()
                    // The caller's customizer runs before setSession, so the session set here
                    // replaces any session the customizer set.
                    buildIntentBuilder?.invoke(builder)
                    builder.setSession(token)
                    val customTabs = builder.build()

                    WeakReference(this@SDKCustomTabsLauncher).get()?.let {
                        // Launching pauses this activity. Because connection is now set, the next
                        // onResume takes the close-and-finish branch.
                        customTabs.launchUrl(it, Uri.parse(startUrl))
                    }
                }
            }
        }
    }

    /**
     * Suspends on the IO dispatcher until the continuation given to CustomTabsSessionConnection is
     * resumed. The only place it is resumed here is with null, when the activity reference is
     * gone.
     */
    private suspend fun connectToService(): CustomTabsSession? {
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                val connection = CustomTabsSessionConnection(continuation, startUrl, customTabsCallback)
                WeakReference(this@SDKCustomTabsLauncher).get()?.let {
                    val packages = getCustomTabsPackages(it)
                    val manager = it.packageManager
                    val defaultViewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
                    val defaultViewHandlerInfo = manager.resolveActivity(defaultViewIntent, 0)
                    val defaultViewHandlerPackageName = defaultViewHandlerInfo?.activityInfo?.packageName
                    // The default VIEW handler is tried first.
                    val orderPackages = if (null != defaultViewHandlerPackageName) {
                        // The default handler can also appear again inside packages. This is
                        // harmless because the loop stops at the first package that resolves.
                        listOf(defaultViewHandlerPackageName) + packages
                    } else {
                        packages
                    }

                    val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                    var packageToBind: String? = null
                    // Picks the first package, in order, that exposes the Custom Tabs connection
                    // service.
                    for (p in orderPackages) {
                        serviceIntent.setPackage(p)
                        if (manager.resolveService(serviceIntent, 0) != null) {
                            packageToBind = p
                            break
                        }
                    }

                    if (packageToBind == null) {
                        Log.w(
                            "CustomTabsClient",
                            "Unable to find any Custom Tabs packages, you may need to add a <queries> element to your manifest." +
                                " See the docs for CustomTabsClient#getPackageName."
                        )
                    }

                    // If no package matched, the bind is still attempted with a null package.
                    CustomTabsClient.bindCustomTabsService(it, packageToBind, connection)
                } ?: continuation.resume(null)

                // This is assigned whatever the bind outcome, so the next onResume takes the
                // return branch.
                this@SDKCustomTabsLauncher.connection = connection
            }
        }
    }

    companion object CustomTabsHelper {
        private const val KEY_EXTRA_URL = "sap_cct_launch_url"
        internal var customTabsCloseListener: (suspend () -> Unit)? = null
        /**
         * Applied to each CustomTabsIntent.Builder before the session is set. It is null when the
         * caller passed none.
         */
        private var buildIntentBuilder: ((CustomTabsIntent.Builder) -> Unit)? = null
        /**
         * CustomTabsCallbackForwarder reads this on every callback. onDestroy clears it.
         */
        internal var clientCustomTabsCallback: CustomTabsCallback? = null
        internal val logger = LoggerFactory.getLogger(SDKCustomTabsLauncher::class.java)

        @JvmStatic
        fun launchCustomTabs(context: Context, url: String, l: ((CustomTabsIntent.Builder) -> Unit)?) {
            // This overload launches without a client callback.
            startCustomTabsActivity(context, url, null, l)
        }

        @JvmStatic
        fun launchCustomTabs(
            context: Context,
            url: String,
            a: CustomTabsCallback?,
            l: ((CustomTabsIntent.Builder) -> Unit)?
        ) {
            startCustomTabsActivity(context, url, a, l)
        }

        @JvmStatic
        fun customTabsSupported(context: Context): Boolean {
            return isCustomTabsSupported(context)
        }

        @JvmStatic
        internal fun getSupportPackages(context: Context): List<String> {
            return getCustomTabsPackages(context)
        }

        @JvmStatic
        fun registerCustomTabsCloseListener(listener: suspend () -> Unit) {
            this.customTabsCloseListener = listener
        }

        private fun isCustomTabsSupported(context: Context): Boolean {
            // Custom Tabs is supported only when at least one installed package offers both a
            // browsable http handler and the Custom Tabs service.
            return getCustomTabsPackages(context).isNotEmpty()
        }

        /**
         * Chooses the preference if it is installed with Custom Tabs support and allowed.
         * Otherwise it chooses the default http handler if that is allowed, and otherwise the
         * first allowed Custom Tabs package. It returns that package's allowList entry, or null.
         * For example, with preference P not installed, default handler D allowed, and packages
         * [E, D] allowed, it returns D's entry.
         */
        fun selectPreferredBrowser(activity: Activity, whitelist: BrowserWhitelist, preference: BrowserDetails?): BrowserDetails? {
            // Throws IllegalArgumentException for a non-null preference outside the whitelist,
            // even when that browser is not installed.
            require((null == preference) || whitelist.isWhitelisted(preference)) {
                "preferred browser is not in the allowed browser list."
            }

            val packages = getCustomTabsPackages(activity)
            val allowedNames = packages.filter { name ->
                whitelist.allowList.map { it.packageName }.contains(name)
            }

            var targetPackageName: String? = preference?.packageName
            // contains(null) is false, so a null preference also falls through to the default
            // lookup.
            if (!allowedNames.contains(targetPackageName)) {
                targetPackageName = null
            }
            if (null == targetPackageName) {
                val manager = activity.packageManager
                val view = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.launcher-host.example"))

                val vResolveInfo = if (Build.VERSION.SDK_INT >= 33) {
                    // MATCH_DEFAULT_ONLY limits the result to the handler that a plain VIEW intent
                    // would open.
                    manager.resolveActivity(view, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
                } else {
                    @Suppress("DEPRECATION")
                    manager.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY)
                }
                val fillinName = vResolveInfo?.activityInfo?.packageName
                targetPackageName = if (null != fillinName && allowedNames.contains(fillinName)) {
                    fillinName
                } else {
                    // This is null when no allowed Custom Tabs package is installed, so the method
                    // returns null.
                    allowedNames.firstOrNull()
                }
            }

            return if (null != targetPackageName) {
                // If the allowList repeats a package name, the first matching entry is returned.
                whitelist.allowList.firstOrNull { it.packageName == targetPackageName }
            } else {
                null
            }
        }

        /**
         * Collects packages that have a browsable http VIEW activity and also resolve the Custom
         * Tabs connection service, in queryIntentActivities order. A package with several matching
         * activities is added once per activity.
         */
        private fun getCustomTabsPackages(context: Context): ArrayList<String> {
            val packageManager = context.getPackageManager()

            // VIEW intent for browsable http links.
            val activityIntent = Intent().apply {
                action = Intent.ACTION_VIEW
                addCategory(Intent.CATEGORY_BROWSABLE)
                data = Uri.fromParts("http", "", null)
            }

            // Get all apps that can handle VIEW intents.
            val resolvedActivityList = if (Build.VERSION.SDK_INT >= 33) {
                // MATCH_ALL includes handlers that are not marked as defaults, so every installed
                // browser is considered.
                packageManager.queryIntentActivities(activityIntent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong()))
            } else {
                @Suppress("DEPRECATION")
                packageManager.queryIntentActivities(activityIntent, PackageManager.MATCH_ALL)
            }
            val packagesSupportingCustomTabs: ArrayList<String> = ArrayList()
            for (info in resolvedActivityList) {
                val serviceIntent = Intent().apply {
                    action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
                    setPackage(info.activityInfo.packageName)
                }
                val serviceInfo = if (Build.VERSION.SDK_INT >= 33) {
                    packageManager.resolveService(serviceIntent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong()))
                } else {
                    @Suppress("DEPRECATION")
                    packageManager.resolveService(serviceIntent, PackageManager.MATCH_ALL)
                }
                if (serviceInfo != null) {
                    packagesSupportingCustomTabs.add(info.activityInfo.packageName)
                }
            }

            return packagesSupportingCustomTabs
        }

        private fun startCustomTabsActivity(
            context: Context,
            url: String,
            a: CustomTabsCallback?,
            l: ((CustomTabsIntent.Builder) -> Unit)?
        ) {
            if (!isCustomTabsSupported(context)) {
                // The check runs before any static field is written, so an unsupported device
                // leaves the previous state untouched.
                throw IllegalStateException("CustomTabs is not supported.")
            }
            // These are kept in static fields because the activity is started by intent and
            // receives only the URL as an extra.
            buildIntentBuilder = l
            clientCustomTabsCallback = a
            val launcher = Intent(context.applicationContext, SDKCustomTabsLauncher::class.java)
            launcher.putExtra(KEY_EXTRA_URL, url)
            context.startActivity(launcher)
        }
    }
}
