/*
 * Holds the chosen catalog sort and derives its sort key from it; equality, hashing and text use
 * sortBy alone, so two models with the same sort are equal.
 */
package com.sap.sac.catalog.filters

class CatalogFilterModel(
        var sortBy: CatalogSortBy = CatalogSortBy.RecentlyAdded,
) {
    /** The sort key the extended search is sent with for the current sortBy. */
    val sortType: String
        get() = when (sortBy) {
            // The when has no else branch, so a new CatalogSortBy value will not compile until it
            // gets a key here.
            CatalogSortBy.MostViewed -> "view-count"
            CatalogSortBy.Ascending -> "name-asc"
            CatalogSortBy.Descending -> "name-desc"
            CatalogSortBy.RecentlyAdded -> "recently-published"
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogFilterModel) return false

        if (sortBy != other.sortBy) return false

        return true
    }

    override fun hashCode(): Int {
        return sortBy.hashCode()
    }

    override fun toString(): String {
        return "CatalogFilterModel(sortBy=$sortBy)"
    }
}
