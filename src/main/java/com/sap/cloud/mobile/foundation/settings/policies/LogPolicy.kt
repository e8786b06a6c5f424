package com.sap.cloud.mobile.foundation.settings.policies

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

/**
 *  A model class for the LogPolicy settings policy, which contains six components:
 *  @property logMaxFileSize - Maximum log file size
 *  @property logLevel - Log level, "NONE" by default
 *  @property logMaxFileNum - Maximum number of log files
 *  @property logEnabled - State of platform the logging
 *  @property featureEnabled - The state of per feature logging
 *  @property logEntryExpiry - Log expiration period
 */
@Serializable
 class LogPolicy(
    val logEnabled: Boolean = false,
    val featureEnabled: Boolean = false,
    val logMaxFileSize: Int = 0,
    val logLevel: String = "NONE",
    val logEntryExpiry: Int = 7,
    val logMaxFileNum: Int =0
): SettingsPolicy() {
        companion object {
            @JvmStatic
            fun withMaxFileSize(originalPolicy: LogPolicy, newMaxFileSize: Int): LogPolicy {
                // Copies every field of the original and replaces only the file size, since all
                // properties are read-only.
                return LogPolicy(
                    originalPolicy.logEnabled,
                    originalPolicy.featureEnabled,
                    newMaxFileSize,
                    originalPolicy.logLevel,
                    originalPolicy.logEntryExpiry,
                    originalPolicy.logMaxFileNum
                )
            }
        }

    /**
     * Renders the policy as JSON through the shared SDK Json instance.
     */
    override fun toString(): String =
        SDKUtils.json.encodeToString(LogPolicy.serializer(), this)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogPolicy) return false
        if (logEnabled != other.logEnabled) return false
        if (featureEnabled != other.featureEnabled) return false
        if (logMaxFileSize != other.logMaxFileSize) return false
        if (logLevel != other.logLevel) return false
        if (logEntryExpiry != other.logEntryExpiry) return false
        // All six properties must match, the same set hashed below.
        return logMaxFileNum == other.logMaxFileNum

    }

    override fun hashCode(): Int {
        var result = logEnabled.hashCode()
        result = 31 * result + featureEnabled.hashCode()
        // Int properties are added as their own value, their hash code being that value.
        result = 31 * result + logMaxFileSize
        result = 31 * result + logLevel.hashCode()
        result = 31 * result + logEntryExpiry
        // For an Int this hash code equals the value itself, matching the other Int fields.
        result = 31 * result + logMaxFileNum.hashCode()
        return result
    }
}
