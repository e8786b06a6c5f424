package com.sap.sac.catalog.filters

/**
 * One value of a facet as a check box row: the value id sent in the search, the display name
 * shown beside the box, and whether it is selected.
 */
data class CatalogFacetCheckBoxItem(
    val filterId: String,
    val filterValue: String,
    var isChecked: Boolean = false
)
