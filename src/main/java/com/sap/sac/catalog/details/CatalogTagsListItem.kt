/*
 * Wraps a single tag string as the item type that TagsAdapter binds, one per row.
 */
package com.sap.sac.catalog.details

data class CatalogTagsListItem(
    val tag: String,
)
