/*
 * Holds one catalog resource's details for a row and makes them Parcelable so they can pass
 * between Android components. writeToParcel and the Parcel constructor must keep the same field
 * order. The enums travel as ordinals and the booleans as single bytes, 1 for true and 0 for
 * false.
 */
package com.sap.sac.catalog.details

import android.os.Parcel
import android.os.Parcelable
import com.sap.sac.catalog.CatalogResourceTypes
import com.sap.sac.discovery.ResourceSubTypes

data class CatalogDetailsListItem(
        val title: String,
        val resourceId: String,
        val resourceTypes: CatalogResourceTypes,
        val resourceSubTypes: ResourceSubTypes,
        var owner: String?,
        var description: String?,
        var lastUpdatedTime: String?,
        val isAccessible: Boolean,
        val isStory2: Boolean,
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A null owner, description or
     * lastUpdatedTime comes back as an empty string, which the adapter hides just as it hides
     * null. An ordinal past the end of an enum's values throws ArrayIndexOutOfBoundsException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        CatalogResourceTypes.values()[parcel.readInt()],
        ResourceSubTypes.values()[parcel.readInt()],
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(resourceId)
        parcel.writeInt(resourceTypes.ordinal)
        parcel.writeInt(resourceSubTypes.ordinal)
        parcel.writeString(owner)
        parcel.writeString(description)
        parcel.writeString(lastUpdatedTime)
        parcel.writeByte(if (isAccessible) 1 else 0)
        parcel.writeByte(if (isStory2) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CatalogDetailsListItem> {
        override fun createFromParcel(parcel: Parcel): CatalogDetailsListItem {
            return CatalogDetailsListItem(parcel)
        }

        override fun newArray(size: Int): Array<CatalogDetailsListItem?> {
            return arrayOfNulls(size)
        }
    }
}
