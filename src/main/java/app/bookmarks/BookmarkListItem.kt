/*
 * A bookmark value made of a name and two ids, passed between Android components as a Parcelable.
 * Equality, hashing and the parcel format all use the same three fields.
 */
package app.bookmarks

import android.os.Parcel
import android.os.Parcelable

class BookmarkListItem(
    val bookmarkName: String,
    val bookmarkID: String,
    val resourceID: String
) : Parcelable {
    /**
     * The write order must match the read order in createFromParcel, because a parcel holds values
     * by position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookmarkName)
        dest.writeString(bookmarkID)
        dest.writeString(resourceID)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookmarkListItem) return false

        if (bookmarkName != other.bookmarkName) return false
        if (bookmarkID != other.bookmarkID) return false
        if (resourceID != other.resourceID) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bookmarkName.hashCode()
        result = 31 * result + bookmarkID.hashCode()
        result = 31 * result + resourceID.hashCode()
        return result
    }

    override fun toString(): String {
        return "BookmarkListItem(bookmarkName=$bookmarkName, bookmarkID=$bookmarkID, " +
                "resourceID=$resourceID)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookmarkListItem> {
            override fun createFromParcel(source: Parcel): BookmarkListItem {
                // A null string read from the parcel becomes an empty string, since all three
                // fields are non-null.
                val bookmarkName = source.readString()?: ""
                val bookmarkID = source.readString()?: ""
                val resourceID = source.readString()?: ""
                return BookmarkListItem(bookmarkName, bookmarkID, resourceID)
            }

            override fun newArray(size: Int): Array<BookmarkListItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
