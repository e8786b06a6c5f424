/*
 * Holds process-wide locations for the asset copies as mutable fields that other classes set and
 * read. folderName and baseUri read and write the same fields as calteNexDirName and calteNexUri,
 * so either name works.
 */
package com.sap.sac.caltenex

import android.net.Uri

/**
 * Where the story UI's assets come from and where their local copies go. ConnectionManager sets
 * the folder and base URI from the server's UI config when it connects; the folder of the UI5
 * library files is named after the first UI5 version the story page asks for.
 */
object CalteNexSettings {

    /** The folder under filesDir holding the downloaded UI assets, e.g. "calteNex-2024.3.1". */
    var calteNexDirName: String = ""

    /** The base URI the story page loads its UI assets from (ends with "/"); null before a connect. */
    var calteNexUri: Uri? = null

    /** The host the story page loads the UI5 library from. */
    var ui5Uri: Uri = Uri.parse("https://ui5.sap.com")

    /** The UI5 version folder under filesDir/ui5, set by the first UI5 request. */
    var ui5Dir: String = ""

    /** The folder under the name the connection code sets it by. */
    var folderName: String
        get() = calteNexDirName
        set(value) {
            // Writing here changes which folder CalteNexManager.loadAssets checks and downloads
            // next.
            calteNexDirName = value
        }

    /** The base URI under the name the connection code sets it by. */
    var baseUri: Uri?
        get() = calteNexUri
        set(value) {
            calteNexUri = value
        }
}
