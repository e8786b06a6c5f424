package com.sap.sac.catalog

/** A catalog list item under the name some callers use. */
typealias CatalogItem = CatalogListItem
