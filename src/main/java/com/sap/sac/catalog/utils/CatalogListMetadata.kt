/*
 * Bundles what parsing a catalog response yields: list items, bottom-sheet items, a facet count
 * string and facet content types keyed by string; all four fields are required and compared by
 * content.
 */
package com.sap.sac.catalog.utils

import com.sap.sac.catalog.CatalogListItem
import com.sap.sac.catalog.bottomsheet.BottomSheetItem

class CatalogListMetadata(
        val catalogItems: ArrayList<CatalogListItem>,
        val catalogBottomSheetItems: ArrayList<BottomSheetItem>,
        val facetCountList: String,
        val facetContentTypes: LinkedHashMap<String, String>
) {
    /**
     * The collections compare by content, not identity, so separately built lists with equal
     * elements match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogListMetadata) return false

        if (catalogItems != other.catalogItems) return false
        if (catalogBottomSheetItems != other.catalogBottomSheetItems) return false
        if (facetCountList != other.facetCountList) return false
        if (facetContentTypes != other.facetContentTypes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = catalogItems.hashCode()
        result = 31 * result + catalogBottomSheetItems.hashCode()
        result = 31 * result + facetCountList.hashCode()
        result = 31 * result + facetContentTypes.hashCode()
        return result
    }

    override fun toString(): String {
        return "CatalogListMetadata(catalogItems=$catalogItems, catalogBottomSheetItems=$catalogBottomSheetItems, facetCountList=$facetCountList, facetContentTypes=$facetContentTypes)"
    }
}
