/*
 * Lets one catalog entry travel through a Parcel, for example inside a Bundle. writeToParcel
 * writes three strings, two enum ordinals and two flags, and CREATOR reads them back in exactly
 * that order.
 */
package com.sap.sac.catalog.bottomsheet

import android.os.Parcel
import android.os.Parcelable
import com.sap.sac.catalog.CatalogResourceTypes
import com.sap.sac.discovery.ResourceSubTypes

data class BottomSheetItem(val catalogName: String,
                           val name: String,
                           val resourceId: String,
                           val resourceTypes: CatalogResourceTypes,
                           val resourceSubTypes: ResourceSubTypes,
                           val isAccessible: Boolean,
                           val isStory2: Boolean) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(catalogName)
        parcel.writeString(name)
        parcel.writeString(resourceId)
        // Enums are stored by ordinal and rebuilt with values()[ordinal], so both sides must
        // declare the constants in the same order.
        parcel.writeInt(resourceTypes.ordinal)
        parcel.writeInt(resourceSubTypes.ordinal)
        // Booleans go out as byte 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte(if (isAccessible) 1 else 0)
        parcel.writeByte(if (isStory2) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BottomSheetItem> {
            // Reads must mirror the write order, and a null string comes back as "".
            override fun createFromParcel(parcel: Parcel): BottomSheetItem {
                return BottomSheetItem(
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        CatalogResourceTypes.values()[parcel.readInt()],
                        ResourceSubTypes.values()[parcel.readInt()],
                        parcel.readByte() != 0.toByte(),
                        parcel.readByte() != 0.toByte())
            }

            override fun newArray(size: Int): Array<BottomSheetItem?> {
                return arrayOfNulls(size)
            }
        }
    }


}
