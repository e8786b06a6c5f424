/*
 * Announces a favorite change by broadcasting the whole catalog item under RESOURCE_ID through the
 * local broadcast manager.
 */
package com.sap.sac.catalog.details

import android.content.Intent
import com.sap.sac.catalog.CatalogListItem

fun CatalogDetailsViewModel.sendFavoriteBroadcast(catalog: CatalogListItem) {
    val intent = Intent("EVENT_FAVORITE_CATALOG")
    intent.putExtra("RESOURCE_ID",catalog)
    localBroadcastManager.sendBroadcast(intent)
}
