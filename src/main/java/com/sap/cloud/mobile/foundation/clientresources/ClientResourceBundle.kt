/*
 * Holds one client resource bundle as a serializable value whose JSON keys are BundleName,
 * BundleVersion, BundleExtension and IsDefault; equality, hashing and the JSON text form all use
 * those same four fields.
 */
package com.sap.cloud.mobile.foundation.clientresources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * This class reflects one bundle of client resources.
 *
 * Bundle name, bundle version and bundle extension are REQUIRED.
 * [bundleName]
 * [bundleVersion]
 * [bundleExtension]
 * [isDefault]: [Boolean] flag that defaults to `true`
 */
@Serializable
class ClientResourceBundle (
    @SerialName("BundleName") val bundleName: String,
    @SerialName("BundleVersion") val bundleVersion: String,
    @SerialName("BundleExtension") val bundleExtension: String,
    @SerialName("IsDefault") val isDefault: Boolean = true
) {

    /**
     * Two bundles are equal only when all four fields match, so the same name and version with a
     * different extension or default flag count as distinct.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is ClientResourceBundle)
            return false

        if (bundleName != other.bundleName)
            return false
        if (bundleVersion != other.bundleVersion)
            return false
        if (bundleExtension != other.bundleExtension)
            return false
        if (isDefault != other.isDefault)
            return false

        return true
    }

    /**
     * Combines the fields that equals compares, so equal bundles always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = bundleName.hashCode()
        result = 31 * result + bundleVersion.hashCode()
        result = 31 * result + bundleExtension.hashCode()
        result = 31 * result + isDefault.hashCode()
        return result
    }

    override fun toString(): String {
        // The default Json omits default values, so a bundle with isDefault true prints as
        // {"BundleName":"a","BundleVersion":"1","BundleExtension":"zip"}.
        return Json.encodeToString(this)
    }
}
