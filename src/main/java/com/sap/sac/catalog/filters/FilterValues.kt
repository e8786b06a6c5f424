/*
 * Holds an optional id and name, both starting as null; equality compares both and counts two
 * nulls as equal, and the hash maps a null field to 0.
 */
package com.sap.sac.catalog.filters

class FilterValues {
    val id: String? = null
    val name: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterValues) return false

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FilterValues(id=$id, name=$name)"
    }
}
