/*
 * Holds the allowed browsers as BrowserDetails and checks membership by package name. A Parcel
 * carries only the package names, and CREATOR rebuilds the entries from them.
 */
package com.sap.cloud.mobile.foundation.authentication

import android.os.Parcel
import android.os.Parcelable

/**
 * The browsers allowed to show the authorization page.
 */
class BrowserWhitelist(val allowList: List<BrowserDetails>) : Parcelable {

    /**
     * Matching uses the package name alone, and an empty list allows no browser.
     */
    fun isWhitelisted(browser: BrowserDetails): Boolean = allowList.any { it.packageName == browser.packageName }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes only the names, which createFromParcel below reads back in the same order.
        dest.writeStringList(allowList.map { it.packageName })
    }

    companion object CREATOR : Parcelable.Creator<BrowserWhitelist> {
        /**
         * The widely used browsers that support Custom Tabs.
         */
        @JvmStatic
        fun createDefault(): BrowserWhitelist = BrowserWhitelist(
            listOf(
                "com.android.chrome",
                "com.chrome.beta",
                "com.chrome.dev",
                "org.mozilla.firefox",
                "com.microsoft.emmx",
                "com.sec.android.app.sbrowser",
            ).map { BrowserDetails(it) }
        )

        /**
         * A null list in the parcel reads as empty, which gives a whitelist that allows nothing.
         */
        override fun createFromParcel(source: Parcel): BrowserWhitelist =
            BrowserWhitelist((source.createStringArrayList() ?: arrayListOf()).map { BrowserDetails(it) })

        override fun newArray(size: Int): Array<BrowserWhitelist?> = arrayOfNulls(size)
    }
}
