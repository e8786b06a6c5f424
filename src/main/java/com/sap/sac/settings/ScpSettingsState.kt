package com.sap.sac.settings

import storage.KeyValueStore

/**
 * Mutable holder for a settings switch and position alongside its key value store.
 */
class ScpSettingsState(val scpKeyValueStore: KeyValueStore) {
    var enabled: Boolean = false
        // The settings screen keeps the switch in the store (SCREENSHOT_TOGGLE); it is read back
        // the first time it is asked for with the store open, so it holds at the next start.
        get() {
            if (!restored && scpKeyValueStore.isOpen()) {
                restored = true
                field = scpKeyValueStore.getBoolean("SCREENSHOT_TOGGLE", false) == true
            }
            return field
        }
        set(value) {
            restored = true
            field = value
        }
    private var restored = false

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
