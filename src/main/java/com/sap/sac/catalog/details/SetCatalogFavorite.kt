/*
 * Passes the catalog's resource id and the favorite flag to contentLibManager.
 */
package com.sap.sac.catalog.details

import com.sap.sac.catalog.CatalogListItem

suspend fun CatalogDetailsViewModel.setCatalogFavorite(catalog:CatalogListItem, isFavorite: Boolean){
    contentLibManager.updateFavorite(catalog.resourceId,isFavorite)
}
