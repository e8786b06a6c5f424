package com.sap.sac.discovery;

/**
 * Enum to indicate the ordering used in Discovery mode
 */

public enum OrderBy {
    /**
     * These names match CatalogSortBy constants, but values of the two enums never compare equal.
     */
    Ascending,

    Descending
}
