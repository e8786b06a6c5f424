/*
 * Relays favorite broadcasts to a callback. For EVENT_FAVORITE the RESOURCE_ID extra is read as a
 * ResourceListItem, and for EVENT_FAVORITE_CATALOG it is read as a CatalogListItem.
 */
package com.sap.sac.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.sap.sac.catalog.CatalogListItem
import com.sap.sac.discovery.ResourceListItem

class FavoriteBroadcastReceiver : BroadcastReceiver() {
    /**
     * Must be assigned before a matching broadcast arrives, otherwise reading it throws.
     */
    lateinit var onEventCallback : (Any) -> Unit
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "EVENT_FAVORITE") {
            // On API 33 and higher the typed overload is used, and a missing or differently typed
            // extra yields null, so the callback is skipped.
            val resourceID = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(
                    "RESOURCE_ID",
                    ResourceListItem::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<ResourceListItem>("RESOURCE_ID")
            }
            if (resourceID != null)  onEventCallback(resourceID)
        }
        if (intent.action == "EVENT_FAVORITE_CATALOG") {
            val resourceID = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(
                    "RESOURCE_ID",
                    CatalogListItem::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<CatalogListItem>("RESOURCE_ID")
            }
            if (resourceID != null)  onEventCallback(resourceID)
        }
    }
}
