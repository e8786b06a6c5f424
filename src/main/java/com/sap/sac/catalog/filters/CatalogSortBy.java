package com.sap.sac.catalog.filters;

/**
 * Enum to indicate order in which Catalog resources are sorted
 */

public enum CatalogSortBy {

    /**
     * Constant names are mixed case, and valueOf() matches them case-sensitively.
     */
    RecentlyAdded,
    MostViewed,
    Ascending,
    Descending
}
