/*
 * Reads the app restrictions an EMM pushes into plain fields that other classes read: the server
 * URL, the story URL, and the proxy host and port. getArrayList must run before those fields mean
 * anything. Until then they hold empty values and port 0. Each call overwrites all four fields,
 * and it also updates the usage-tracking managed flag and the MDM default story.
 */
package com.sap.sac.connectionmanager

import android.content.RestrictionsManager
import android.net.Uri
import android.os.Bundle
import com.sap.sac.defaults.DefaultFileManager
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.story.SACStoryURLModel
import com.sap.sac.usagetracking.UsageTrackingCommonData

/**
 * The configuration an EMM pushes as app restrictions: the server URL (locks the URL field and
 * connects to it), a story URL (the MDM default story), and a proxy host and port for the app's
 * requests and web views.
 */
class ManagedConfiguration(
    defaultFileManager: DefaultFileManager,
    private val sacDefaultSettings: SelectedStoryHolder,
    private val usageTrackingCommonData: UsageTrackingCommonData
) {
    /**
     * Left empty or 0 until getArrayList runs.
     */
    var serverUrl: String = ""
    var storyUrl: String = ""
    var proxyHost: String = ""
    var proxyPort: Int = 0

    /**
     * Reads the app restrictions and returns the keys that were set. A managed story URL becomes
     * the MDM default story; any restriction marks the app as managed for usage tracking.
     */
    fun getArrayList(restrictionsManager: RestrictionsManager): ArrayList<String> {
        // No restrictions give an empty bundle, so every field goes back to its empty value or 0,
        // and no keys are returned.
        val restrictions = restrictionsManager.applicationRestrictions ?: Bundle()
        val keys = ArrayList<String>()
        for (key in restrictions.keySet()) {
            keys.add(key)
        }
        serverUrl = restrictions.getString(KEY_SERVER_URL, "")?.trim()?.trimEnd('/') ?: ""
        storyUrl = restrictions.getString(KEY_STORY_URL, "")?.trim() ?: ""
        proxyHost = restrictions.getString(KEY_PROXY_HOST, "")?.trim() ?: ""
        // A numeric string such as "8080" gives 8080. An integer-typed restriction makes getString
        // return its default, which does not parse as a number, so getInt reads it instead. A
        // non-numeric string ends at 0.
        proxyPort = restrictions.getString(KEY_PROXY_PORT, "")?.trim()?.toIntOrNull()
            ?: restrictions.getInt(KEY_PROXY_PORT, 0)
        // Any restriction key counts, even one whose value is empty.
        usageTrackingCommonData.isManagedApp = keys.isNotEmpty()

        val storyId = if (storyUrl.isNotEmpty()) {
            val uri = Uri.parse(storyUrl)
            uri.getQueryParameter("storyId") ?: uri.lastPathSegment
        } else null
        // A missing id clears the MDM default story, so removing the restriction also removes that
        // default.
        if (storyId.isNullOrEmpty()) {
            sacDefaultSettings.storyUrlHolder.mdmDefaults = null
        } else {
            sacDefaultSettings.storyUrlHolder.mdmDefaults = SACStoryURLModel(storyId)
        }
        return keys
    }

    companion object {
        const val KEY_SERVER_URL = "serverUrl"
        const val KEY_STORY_URL = "storyUrl"
        const val KEY_PROXY_HOST = "proxyHost"
        const val KEY_PROXY_PORT = "proxyPort"
    }
}
