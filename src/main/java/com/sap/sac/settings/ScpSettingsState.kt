package com.sap.sac.settings

import storage.KeyValueStore

/**
 * Mutable holder for a settings switch and position alongside its key value store.
 */
internal class ScpSettingsState(val scpKeyValueStore: KeyValueStore) {
    var enabled: Boolean = false

    var position: Int = 0
}
