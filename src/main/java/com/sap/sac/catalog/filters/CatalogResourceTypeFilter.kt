/*
 * Ties a catalog resource type to the type-and-subtype pair used to match it, and both fields take
 * part in equality and hashing.
 */
package com.sap.sac.catalog.filters

import com.sap.sac.catalog.CatalogResourceTypes
import com.sap.sac.discovery.ResourceSubTypes

class CatalogResourceTypeFilter(
        val resourceType: CatalogResourceTypes,
        val resourceTypePair: Pair<CatalogResourceTypes, ResourceSubTypes>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogResourceTypeFilter) return false

        if (resourceType != other.resourceType) return false
        if (resourceTypePair != other.resourceTypePair) return false

        return true
    }

    /**
     * Mixes the two field hashes with the 31 multiplier, so filters that are equal in both fields
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = resourceType.hashCode()
        result = 31 * result + resourceTypePair.hashCode()
        return result
    }

    override fun toString(): String {
        return "CatalogResourceTypeFilter(resourceType=$resourceType, resourceTypePair=$resourceTypePair)"
    }
}
