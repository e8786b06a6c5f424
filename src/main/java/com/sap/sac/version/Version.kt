package com.sap.sac.version

import java.io.Serializable

/**
 * Server version as the version endpoint reports it (major.minor.revision, an optional extension
 * and the QRC flag). It is kept in the connection store, so it is Serializable.
 */
data class Version(
    val major: Int,
    val minor: Int,
    val revision: Int,
    val extension: String?,
    val qrc: Boolean
) : Serializable {

    /** The revision under the name the asset folder code uses. */
    val patch: Int
        get() = revision
}
