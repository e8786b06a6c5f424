/*
 * Only the three numbers are compared. Two versions that differ just in extension or QRC flag
 * therefore compare as 0, although the data class equals() tells them apart.
 */
package com.sap.sac.version

/**
 * Orders server versions by major, minor and revision; the extension and the QRC flag do not
 * count.
 */
object VersionComparator : Comparator<Version> {

    /** The oldest server version the app connects to. */
    @JvmField
    val MINIMUM_SERVER_VERSION = Version(2020, 1, 0, null, false)

    override fun compare(a: Version, b: Version): Int {
        // The first field that differs decides, so 2021.0.0 sorts after 2020.9.9 before minor is
        // even looked at.
        if (a.major != b.major) return a.major.compareTo(b.major)
        if (a.minor != b.minor) return a.minor.compareTo(b.minor)
        return a.revision.compareTo(b.revision)
    }
}
