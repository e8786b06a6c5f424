/*
 * Relays each Custom Tabs callback to the client callback stored in SDKCustomTabsLauncher's
 * companion, if one is set, so the SDK owns the session while the caller still gets its events.
 * The static field is read on every call rather than captured, so a callback set or cleared later
 * takes effect immediately. Navigation events are also turned into visibility events on
 * EventDispatcher.
 */
package com.sap.cloud.mobile.foundation.ext

import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsCallback
import com.sap.cloud.mobile.foundation.mobileservices.AppEvent
import com.sap.cloud.mobile.foundation.mobileservices.EventDispatcher

internal class CustomTabsCallbackForwarder : CustomTabsCallback() {
    override fun extraCallback(callbackName: String, args: Bundle?) {
        SDKCustomTabsLauncher.clientCustomTabsCallback?.extraCallback(callbackName, args)
    }

    override fun extraCallbackWithResult(callbackName: String, args: Bundle?): Bundle? {
        // The safe call short-circuits, so this returns null when no client callback is
        // registered.
        val bundle: Bundle? = SDKCustomTabsLauncher.clientCustomTabsCallback?.extraCallbackWithResult(callbackName, args)

        return bundle
    }

    override fun onMessageChannelReady(extras: Bundle?) {
        SDKCustomTabsLauncher.clientCustomTabsCallback?.onMessageChannelReady(extras)
    }

    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
        SDKCustomTabsLauncher.clientCustomTabsCallback?.onNavigationEvent(navigationEvent, extras)

        // Publish the visibility of the Custom Tabs page.
        when (navigationEvent) {
            TAB_SHOWN -> {
                EventDispatcher.dispatch(AppEvent.CustomTabsVisible(true))
            }
            TAB_HIDDEN -> {
                EventDispatcher.dispatch(AppEvent.CustomTabsVisible(false))
            }
        }
    }

    override fun onPostMessage(message: String, extras: Bundle?) {
        SDKCustomTabsLauncher.clientCustomTabsCallback?.onPostMessage(message, extras)
    }

    override fun onRelationshipValidationResult(relation: Int, requestedOrigin: Uri, result: Boolean, extras: Bundle?) {
        SDKCustomTabsLauncher.clientCustomTabsCallback?.onRelationshipValidationResult(relation, requestedOrigin, result, extras)
    }
}
