/*
 * Groups four optional strings about a resource: its creator's display name, description,
 * modification time and id, each defaulting to null so any subset can be given.
 */
package com.sap.sac.catalog.utils

class CatalogDetailsOwnerData(
        val createdByDisplayName: String? = null,
        val description: String? = null,
        val modifiedTime: String? = null,
        val resourceId: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogDetailsOwnerData) return false

        if (createdByDisplayName != other.createdByDisplayName) return false
        if (description != other.description) return false
        if (modifiedTime != other.modifiedTime) return false
        if (resourceId != other.resourceId) return false

        return true
    }

    /**
     * Folds each field in with the 31 multiplier and uses 0 for null; with only resourceId set,
     * the result is just resourceId.hashCode(), since 31 times 0 stays 0.
     */
    override fun hashCode(): Int {
        var result = createdByDisplayName?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (modifiedTime?.hashCode() ?: 0)
        result = 31 * result + (resourceId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CatalogDetailsOwnerData(createdByDisplayName=$createdByDisplayName, description=$description, modifiedTime=$modifiedTime, resourceId=$resourceId)"
    }
}
