/*
 * Filters broadcasts by action, reads the parcelable resource and passes it to the callback. The
 * owner must register the receiver for the broadcast to arrive.
 */
package com.sap.sac.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.sap.sac.discovery.Resource

/**
 * Receives the local "EVENT_FAVORITE" broadcast and hands its resource (extra "RESOURCE_ID") to
 * [onFavoriteChanged]; an event without a resource is ignored.
 */
class FavoriteObserver(private val onFavoriteChanged: (Resource) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "EVENT_FAVORITE") return
        // API 33 added the typed getParcelableExtra; older releases only have the deprecated
        // untyped one.
        val resource = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("RESOURCE_ID", Resource::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Resource>("RESOURCE_ID")
        }
        // A missing extra gives null, so the callback never receives null.
        if (resource != null) onFavoriteChanged(resource)
    }
}
