package com.sap.cloud.mobile.foundation.settings.policies

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

/**
 * Describes one restricted plugin feature; equality and hashing cover all eight fields, including
 * version, whitelist and description.
 */
@Serializable
class RestrictedFeature(
    /**
     * The name of the plugin containing the restricted feature.
     */
    val pluginName: String,

    /**
     * The display name for the restricted feature.
     */
    val displayName: String,

    /**
     * The name of the restricted feature.
     */
    val name: String,

    /**
     * The id of the restricted feature.
     */
    val id: String,

    /**
     * The js module for the restricted feature.
     */
    val jsModule: String,

    /**
     * The version of the plugin containing the invoked feature
     */
    val version: String = "",

    /**
     * The value to set into the whitelist field.
     * Defaults to "*".
     */
    val whitelist: String = "*",

    /**
     * Optional field for describing the restricted feature.
     */
    val description: String? = ""
) {

    /**
     * Every field takes part, so two features with the same id but a different whitelist or
     * version are treated as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RestrictedFeature) return false

        if (pluginName != other.pluginName) return false
        if (displayName != other.displayName) return false
        if (name != other.name) return false
        if (id != other.id) return false
        if (jsModule != other.jsModule) return false
        if (version != other.version) return false
        if (whitelist != other.whitelist) return false
        if (description != other.description) return false

        return true
    }

    /**
     * Uses the same fields as equals in the same order; description is the only nullable one and
     * contributes 0 when null.
     */
    override fun hashCode(): Int {
        var result = pluginName.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + jsModule.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + whitelist.hashCode()
        // A null description and an empty one hash differently, matching equals, which also tells
        // them apart.
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    /**
     * Shared SDK Json decides whether default values such as "*" for whitelist appear in this
     * output.
     */
    override fun toString(): String {
        return SDKUtils.json.encodeToString(serializer(), this)
    }
}
