/*
 * Carries one discovery resource and lets Android copy it through a Parcel. writeToParcel and
 * createFromParcel must handle the fields in the same order and with the same types. Enums travel
 * as ordinals, booleans as single bytes and timestamps as ISO strings. `dictionary` is not
 * written, so every copy read back has an empty map.
 */
package com.sap.sac.discovery

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

data class ResourceListItem(
    val name: String,
    val resourceId: String,
    val resourceType: ResourceTypes,
    val description: String,
    val createdBy: String,
    val createdTime: LocalDateTime,
    val modifiedBy: String,
    val modifiedTime: LocalDateTime,
    var isFavourite: Boolean,
    val isFeatured: Boolean,
    val dictionary: Map<String, Any>,
    val ancestorPath: String,
    val isSample: Boolean,
    val resourceSubType: ResourceSubTypes,
    val isStory2: Boolean
): Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(resourceId)
        // Reading indexes values() by this ordinal, so both sides rely on the same enum order.
        parcel.writeInt(resourceType.ordinal)
        parcel.writeString(description)
        parcel.writeString(createdBy)
        // LocalDateTime.toString gives ISO-8601 text, which ISO_DATE_TIME parses back on read.
        parcel.writeString(createdTime.toString())
        parcel.writeString(modifiedBy)
        parcel.writeString(modifiedTime.toString())
        // 1 means true; reading treats any nonzero byte as true.
        parcel.writeByte(if(isFavourite) 1 else 0)
        parcel.writeByte(if(isFeatured) 1 else 0)
        parcel.writeString(ancestorPath)
        parcel.writeByte(if(isSample) 1 else 0)
        parcel.writeInt(resourceSubType.ordinal)
        parcel.writeByte(if(isStory2) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResourceListItem>{
        /**
         * Null strings become "" except the two timestamps, which go straight into
         * LocalDateTime.parse.
         */
        override fun createFromParcel(parcel: Parcel): ResourceListItem {
            return ResourceListItem(
                name = parcel.readString()?:"",
                resourceId = parcel.readString()?:"",
                resourceType = ResourceTypes.values()[parcel.readInt()],
                description = parcel.readString()?:"",
                createdBy = parcel.readString()?:"",
                createdTime = LocalDateTime.parse(parcel.readString(),DateTimeFormatter.ISO_DATE_TIME),
                modifiedBy = parcel.readString()?:"",
                modifiedTime = LocalDateTime.parse(parcel.readString(),DateTimeFormatter.ISO_DATE_TIME),
                isFavourite = parcel.readByte() != 0.toByte(),
                isFeatured = parcel.readByte() != 0.toByte(),
                dictionary = mapOf(),
                ancestorPath = parcel.readString()?: "",
                isSample = parcel.readByte() != 0.toByte(),
                resourceSubType = ResourceSubTypes.values()[parcel.readInt()],
                isStory2 = parcel.readByte() != 0.toByte()
            )
        }

        /**
         * Required by Parcelable.Creator; the array's slots start as null.
         */
        override fun newArray(size: Int): Array<ResourceListItem?> {
            return arrayOfNulls(size)
        }
    }
}
