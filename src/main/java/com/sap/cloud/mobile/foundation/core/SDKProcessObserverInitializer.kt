/*
 * Prepares process-wide SDK state once at app startup through androidx.startup. It loads the
 * sqlcipher native library, initializes EncryptionUtil, and registers the shared
 * ConnectivityCallback for default-network changes. It then hooks the foreground activity tracker
 * and a process lifecycle observer, and clears WebView session cookies.
 */
package com.sap.cloud.mobile.foundation.core

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.webkit.CookieManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.Initializer
import com.getkeepsafe.relinker.ReLinker
import com.sap.cloud.mobile.foundation.authentication.ForegroundActivityTracker
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import org.slf4j.LoggerFactory

class SDKProcessObserverInitializer : Initializer<Unit> {


    override fun create(context: Context): Unit {

        try {
            System.loadLibrary("sqlcipher")
        } catch (e: UnsatisfiedLinkError) {
            // The system loader could not find the library; load it from the APK on a background thread.
            ReLinker.loadLibrary(context, "sqlcipher", object : ReLinker.LoadListener {
                override fun success() {}

                override fun failure(t: Throwable) {}
            })
        }

        EncryptionUtil.initialize(context)

        // The shared instance is used so that its single connected flag tracks the default network
        // for the whole process.
        val connectivityCallback = ConnectivityCallback.getInstance()
        val connectivityMgr =
            context.applicationContext.getSystemService(ConnectivityManager::class.java)!!
        connectivityMgr.registerDefaultNetworkCallback(connectivityCallback)

        val application = context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(ForegroundActivityTracker.TrackerHolder.instance)

        ProcessLifecycleOwner.get().lifecycle.addObserver(SDKProcessLifecycleObserver())

        // CookieManager.getInstance can throw when WebView is unavailable, so a failure is only
        // logged and startup carries on.
        try {
            CookieManager.getInstance().removeSessionCookies(null)
        } catch (e: Exception) {
            log.debug("failed to clear cookies: ${e.message}")
        }


    }

    /**
     * With no dependencies, startup may run this without ordering it after other initializers.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = arrayListOf()

    companion object {
        val log = LoggerFactory.getLogger(SDKProcessObserverInitializer::class.java)
    }
}
