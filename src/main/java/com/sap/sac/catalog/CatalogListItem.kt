/*
 * Holds the data one catalog row shows, and writes it to and rebuilds it from a Parcel.
 * writeToParcel and createFromParcel must keep the same field order and the same kinds of values:
 * enums travel as ordinals and Booleans as single bytes. isFavourite is the only field that can
 * change after construction.
 */
package com.sap.sac.catalog

import android.os.Parcel
import android.os.Parcelable
import com.sap.sac.discovery.ResourceSubTypes

data class CatalogListItem(
    val name: String,
    val resourceId: String,
    val resourceType: CatalogResourceTypes,
    val resourceSubType: ResourceSubTypes,
    val desc: String,
    val viewCount: String,
    val lastUpdated: String,
    val tags: String,
    var isFavourite: Boolean,
    val imageCollectionId: String?,
    val isAccessible: Boolean,
    val isStory2: Boolean
) : Parcelable {

    /** The card's description under the name the details layout reads. */
    val description: String
        get() = desc

    /** The details header leaves out its details line for a card without a description. */
    val hideDetails: Boolean
        get() = desc.isBlank()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(resourceId)
        // Ordinals are positions in the enum. Reading them back against a reordered or shorter
        // enum yields a different constant or throws ArrayIndexOutOfBoundsException.
        parcel.writeInt(resourceType.ordinal)
        parcel.writeInt(resourceSubType.ordinal)
        parcel.writeString(desc)
        parcel.writeString(viewCount)
        parcel.writeString(lastUpdated)
        parcel.writeString(tags)
        parcel.writeByte(if (isFavourite) 1 else 0)
        // This field is nullable and is read back without a fallback, so a null id stays null.
        parcel.writeString(imageCollectionId)
        parcel.writeByte(if (isAccessible) 1 else 0)
        parcel.writeByte(if (isStory2) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CatalogListItem> {
        override fun createFromParcel(parcel: Parcel): CatalogListItem {
            // Each read follows the write order exactly. Non-null string fields fall back to ""
            // when readString returns null, and any nonzero byte reads as true.
            return CatalogListItem(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                CatalogResourceTypes.values()[parcel.readInt()],
                ResourceSubTypes.values()[parcel.readInt()],
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readByte() != 0.toByte(),
                parcel.readString(),
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte()
            )
        }

        /**
         * Returns an array of nulls of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<CatalogListItem?> {
            return arrayOfNulls(size)
        }
    }

}
