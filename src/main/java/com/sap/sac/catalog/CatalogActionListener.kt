/*
 * Callbacks that a catalog list row sends to its host: a request to open the item, and a favorite
 * toggle with the row's position and link.
 */
package com.sap.sac.catalog

/**
 * Actions on a row of the catalog list: open the item, and a favorite toggled at a position.
 */
interface CatalogActionListener {
    fun onItemClicked(item: CatalogListItem)

    fun onFavouriteToggle(item: CatalogListItem, index: Int, href: String?)
}
