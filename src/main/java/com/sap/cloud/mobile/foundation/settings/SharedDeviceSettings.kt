/*
 * Holds the shared-device upload flag and encryption key as a kotlinx.serialization data class,
 * decoded from JSON by a lenient parser that skips unknown keys and encoded back to JSON by
 * toString.
 */
package com.sap.cloud.mobile.foundation.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class SharedDeviceSettings(val allowUploadPendingChangesFromPreviousUser: Boolean = false, val encryptionKey: String? = null) {

    companion object {
        fun createFromJsonString(jsonString: String): SharedDeviceSettings {
            val json = Json {
                ignoreUnknownKeys = true
                isLenient = true
            }
            return json.decodeFromString(jsonString)
        }
    }

    override fun toString(): String {
        // Uses the default Json instance, so fields still at their default values are left out of
        // the output.
        return Json.encodeToString(this)
    }

}
