package com.sap.cloud.mobile.foundation.settings.policies

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

/**
 * Security behaviour settings stored as plain strings; the code does not check that a value is one
 * of the documented ones, and an empty string is the default for every field.
 */
@Serializable
class SecurityPolicy(
    /**
     * Define behavior when the jailbroken/rooted device is detected (iOS/Android).
     * Values are: "warn", "block", and "ignore".
     * "warn" means logging a warning when detected jailbroken/rooted device.
     * "block" means throwing SecurityError error and app will exit immediately.
     * "ignore" means to ignore this check will not detection for jailbroken/rooted.
     * Default is "".
     */
    val jailbrokenDevices: String = "",

    /**
     * Define behavior for the Cordova cordova.plugins.clipboard plugin (iOS only).
     * Values are: "warn", "block", and "allow".
     * "warn" means to display an alert to the user when clipboard copy is used.
     * "block" means to disable the clipboard plugin usage.
     * "ignore" means to allow clipboard plugin usage without any alerts.
     * Default is "".
     */
    val clipboard: String = "",

    /**
     * Define behavior for OpenURL.
     * Values are: "frame" and "reload".
     *     When the property is set to frame, an in-app browser will be opened and clients are not allowed to exit the app.
     *     When it is set to reload, the HTTP request will be allowed and it will be handled by the device.
     * Default is "".
     */
    val openingURLs: String = "",

    /**
     * Define behavior for the print plugin.
     * Values are: "allow" and "block".
     * "allow" means to allow the print plugin usage.
     * "block" means to disable the print plugin usage.
     */
    val print: String = ""
) : SettingsPolicy() {

    /**
     * Compares the four strings exactly, so "Block" and "block" make different policies.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SecurityPolicy) return false

        if (jailbrokenDevices != other.jailbrokenDevices) return false
        if (clipboard != other.clipboard) return false
        if (openingURLs != other.openingURLs) return false
        if (print != other.print) return false

        return true
    }

    /**
     * Hashes the same four fields as equals, so equal policies always share a hash.
     */
    override fun hashCode(): Int {
        var result = jailbrokenDevices.hashCode()
        result = 31 * result + clipboard.hashCode()
        result = 31 * result + openingURLs.hashCode()
        result = 31 * result + print.hashCode()
        return result
    }

    override fun toString(): String {
        // Output follows the shared SDK Json configuration, which controls whether empty default
        // fields are included.
        return SDKUtils.json.encodeToString(serializer(), this)
    }

}
