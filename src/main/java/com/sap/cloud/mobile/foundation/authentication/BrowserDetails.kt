/*
 * Wraps a browser package name so it can be compared, hashed and parcelled; writeToParcel writes
 * only the name and CREATOR rebuilds the object from it.
 */
package com.sap.cloud.mobile.foundation.authentication

import android.content.Context
import android.content.pm.ResolveInfo
import android.os.Parcel
import android.os.Parcelable

/**
 * Identifies a browser app by its package name.
 */
class BrowserDetails(val packageName: String) : Parcelable {

    constructor(resolveInfo: ResolveInfo, context: Context) : this(resolveInfo.activityInfo.packageName)

    /**
     * Equality and hash depend on the package name alone, so two instances for the same package
     * match in sets and maps.
     */
    override fun equals(other: Any?): Boolean = other is BrowserDetails && other.packageName == packageName

    override fun hashCode(): Int = packageName.hashCode()

    override fun toString(): String = "BrowserDetails($packageName)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(packageName)
    }

    companion object CREATOR : Parcelable.Creator<BrowserDetails> {
        override fun createFromParcel(source: Parcel): BrowserDetails = BrowserDetails(source.readString() ?: "")

        override fun newArray(size: Int): Array<BrowserDetails?> = arrayOfNulls(size)
    }
}
