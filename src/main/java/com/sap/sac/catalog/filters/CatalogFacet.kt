/*
 * Makes a catalog facet parcelable so it can travel in intent extras between the catalog screens.
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.sap.sac.catalog.filters

import android.os.Parcel
import android.os.Parcelable

/**
 * One filter facet of the catalog: its id (for example "resourceTypeCount"), the title shown for
 * it, and its values, keyed by the value's display name with the value id as the map value.
 * The values map is mutable, so screens that prune values change the facet in place.
 */
data class CatalogFacet(
    val name: String,
    val title: String,
    val values: MutableMap<String, String>
) : Parcelable {

    /**
     * Written in the order createFromParcel reads: name, title, the value count, then each display
     * name followed by its id, in the map's order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeInt(values.size)
        for ((valueName, valueId) in values) {
            parcel.writeString(valueName)
            parcel.writeString(valueId)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CatalogFacet> {
        override fun createFromParcel(parcel: Parcel): CatalogFacet {
            // A null string read back becomes "". A duplicate display name keeps only the last id,
            // because later keys overwrite earlier ones.
            val name = parcel.readString() ?: ""
            val title = parcel.readString() ?: ""
            val count = parcel.readInt()
            // A LinkedHashMap keeps the values in the order the server listed them.
            val values = LinkedHashMap<String, String>()
            for (i in 0 until count) {
                val valueName = parcel.readString() ?: ""
                values[valueName] = parcel.readString() ?: ""
            }
            return CatalogFacet(name, title, values)
        }

        /**
         * Required by Parcelable for typed arrays. Every slot starts as null.
         */
        override fun newArray(size: Int): Array<CatalogFacet?> {
            return arrayOfNulls(size)
        }
    }
}
