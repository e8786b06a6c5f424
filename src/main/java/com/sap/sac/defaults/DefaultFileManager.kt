/*
 * Keeps the user's default story in the key-value store and copies it into the story URL holder of
 * a SelectedStoryHolder. applyDefaults reads the saved toggle, calls loadMetadata to refresh the
 * resource fields, and builds the user default story model only when a file id exists, the toggle
 * is on and FEATURE_DEFAULT_SETTINGS is enabled. It also resets the listing filter each time.
 * resetValues removes the stored id and name, turns the toggle off and empties the holder. Each
 * store access is guarded by isStoreOpen, so with a closed store the fields keep their earlier
 * values.
 */
package com.sap.sac.defaults

import com.sap.sac.discovery.FileType
import com.sap.sac.discovery.ListingState
import com.sap.sac.discovery.FilterType
import com.sap.sac.discovery.OrderBy
import com.sap.sac.discovery.ResourceSubTypes
import com.sap.sac.discovery.SortType
import com.sap.sac.session.SessionHelper
import com.sap.sac.story.SACStoryURLModel
import app.features.FeatureFlags
import storage.KeyValueStore
import logging.LoggerProvider
import com.sap.sac.session.SessionData
import com.sap.sac.settings.TabType
import java.util.Locale

class DefaultFileManager(
    val scpKeyValueStore: KeyValueStore,
    val sacDefaultSettings: SelectedStoryHolder
) {
    /**
     * Cached toggle. applyDefaults reloads it from "defaultFileState", and it is forced to true
     * whenever mdm defaults are present.
     */
    var fileState = false
    /**
     * These five fields are overwritten by loadMetadata only while the store is open; otherwise
     * their last values, initially empty or false, are returned.
     */
    var fileName: String = ""
    var resourceType: String = ""
    var resourceId: String = ""
    var resourceSubType: String = ""
    var isStory2: Boolean = false
    val keyValueStore = scpKeyValueStore

    /** The holder of the story defaults this manager fills (its settings hold the default story). */
    val repository: SelectedStoryHolder get() = sacDefaultSettings

    val sacDefaults: SelectedStoryHolder get() = sacDefaultSettings

    fun reset() = resetValues()

    fun resetDefaultSettings() = resetValues()

    fun resetValues() {
        LoggerProvider.sLogger.info("Resetting values for story on log off", DefaultFileManager::class.java)
        if (scpKeyValueStore.isStoreOpen()) {
            // Only the id and name keys are removed, so the stored resource type, subtype and
            // story2 flag stay in the store.
            for (key in arrayOf("defaultFileResourceId", "defaultFileName")) {
                scpKeyValueStore.remove(key)
            }
        }
        // Clears the holder's toggleState even when the store is closed, because saveFileState
        // writes to the store only when it is open.
        saveFileState(false)
        sacDefaultSettings.storyUrlHolder.apply {
            userDefaults = null
            storyName = ""
            resourceType = ""
        }
    }

    fun readDefaultTab(): String? {
        val session = SessionHelper.instance.detector
        val sessionData = if (session != null) {
            session as SessionData?
        } else {
            null
        }
        // A missing MOBILE_DEFAULT_TAB key yields "Home", while a missing session, config or
        // settings map yields null.
        val defaultTab: String? = sessionData?.sessionConfig?.settings?.getOrDefault(
            "MOBILE_DEFAULT_TAB",
            "Home"
        )?.toString()
        // Side effect: the holder's urlHolder.defaultTab is overwritten on every call, with null
        // included.
        sacDefaultSettings.urlHolder.defaultTab = defaultTab
        return defaultTab
    }

    /**
     * The tab the home screen opens on: the one chosen in the settings ("tabType"), or with
     * AdminDefault the session's MOBILE_DEFAULT_TAB (readDefaultTab); Home when neither names a tab.
     */
    fun defaultTab(): TabType {
        // A closed store is treated as if AdminDefault were chosen.
        val chosen = if (scpKeyValueStore.isStoreOpen()) {
            scpKeyValueStore.getString("tabType", TabType.AdminDefault.name)
        } else TabType.AdminDefault.name
        val tab = if (chosen == TabType.AdminDefault.name) readDefaultTab() else chosen
        // Matching ignores case and never returns AdminDefault. For example, a session value
        // "home" gives Home, and a null or unknown name falls back to Home.
        return TabType.values().firstOrNull { it != TabType.AdminDefault && it.name.equals(tab, ignoreCase = true) }
            ?: TabType.Home
    }

    fun loadMetadata(): SACDefaultStoryMetadata {
        if (scpKeyValueStore.isStoreOpen()) {
            resourceId = scpKeyValueStore.getString("defaultFileResourceId", "")!!
            fileName = scpKeyValueStore.getString("defaultFileName", "")!!
            resourceType = scpKeyValueStore.getString("defaultResourceType", "")!!
            resourceSubType = scpKeyValueStore.getString("defaultResourceSubType", "")!!
            isStory2 = scpKeyValueStore.getBoolean("story2", false) == true
            // Only STORY with APPLICATION keeps its subtype tag, normalised to upper case
            // ("story"/"application" becomes "STORY"/"APPLICATION"). Any other type is forced to
            // "STORY" with the subtype left as read (for example "FOLDER"/"" becomes "STORY"/"").
            when {
                resourceType.equals("STORY", ignoreCase = true)
                        && resourceSubType.equals("APPLICATION", ignoreCase = true) -> {
                    resourceType = "STORY"
                    resourceSubType = "APPLICATION"
                }
                else -> {
                    resourceType = "STORY"
                }
            }
        }
        return SACDefaultStoryMetadata(resourceId, fileName, resourceType, resourceSubType, isStory2)
    }

    fun saveFileState(state: Boolean) {
        if (scpKeyValueStore.isStoreOpen()) {
            // The value comes first and the key second in this putBoolean call.
            scpKeyValueStore.putBoolean(state, "defaultFileState")
        }
        sacDefaultSettings.storyUrlHolder.toggleState = state
    }

    fun applyDefaults() {
        if (keyValueStore.isStoreOpen()) {
            fileState = keyValueStore.getBoolean("defaultFileState", false)!!
        }
        // mdm defaults take precedence: fileState becomes true and the holder's toggleState is
        // left untouched.
        if (sacDefaultSettings.storyUrlHolder.mdmDefaults != null) {
            fileState = true
        } else {
            sacDefaultSettings.storyUrlHolder.toggleState = fileState
        }
        val metaData = loadMetadata()
        val fileId = metaData.defaultFileId
        val type = metaData.resourceSubType
        // A blank id, an off toggle or a disabled flag leaves userDefaults as it was.
        if (!fileId.isNullOrBlank() && fileState && FeatureFlags.isEnabled("FEATURE_DEFAULT_SETTINGS")) {
            var resourceSubType = ResourceSubTypes.EMPTY
            // Looks up the subtype by its upper-cased name, so "application" gives APPLICATION.
            // Any name that is not an enum constant stays EMPTY instead of making valueOf throw.
            for (resourceType in ResourceSubTypes.values()) {
                if (resourceType.name == type.uppercase(Locale.getDefault())
                ) {
                    resourceSubType = ResourceSubTypes.valueOf(
                            type.uppercase(
                                Locale.getDefault()
                            )
                        )
                    break
                }

            }
            sacDefaultSettings.storyUrlHolder.userDefaults =
                SACStoryURLModel(fileId, resourceSubTypes = resourceSubType, isStory2 = metaData.isStory2)
        }
        // The listing filter is reset to all files, sorted by name in ascending order, whether or
        // not a default was applied.
        ListingState.filterModel.filterBy = FilterType.All
        ListingState.filterModel.sortBy = SortType.Name
        ListingState.filterModel.orderBy = OrderBy.Ascending
        ListingState.filterModel.fileType = FileType.All
        // The name and types are copied even when no user default was built above.
        sacDefaultSettings.storyUrlHolder.apply {
            storyName = metaData.defaultFileName
            resourceType = metaData.resourceType
            resourceSubType = metaData.resourceSubType
        }
    }
}
