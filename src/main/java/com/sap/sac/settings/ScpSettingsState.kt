package com.sap.sac.settings

import storage.KeyValueStore

/**
 * Mutable holder for a settings switch and position alongside its key value store.
 */
class ScpSettingsState(val scpKeyValueStore: KeyValueStore) {
    var enabled: Boolean = false

    /** The switch as the lifecycle callbacks read it (screen share on: no FLAG_SECURE). */
    val isEnabled: Boolean
        get() = enabled

    /** The switch under the name the settings screen's binding sets it by. */
    var screenshotEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    /** The store the switch is kept in. */
    val preferences: KeyValueStore
        get() = scpKeyValueStore

    var position: Int = 0
}
