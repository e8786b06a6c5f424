package com.sap.cloud.mobile.foundation.settings.policies

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

/**
 **BlockWipingPolicy** contains the policy settings for controlling the 'Block & Wipe' policy.
 *
 * @property blockWipeEnabled    Whether the 'Block & Wipe' feature is enabled.
 * @property blockDisconnectedPeriod    The disconnected period after which block applies.
 * @property wipeDisconnectedPeriod    The disconnected period after which wipe applies.
 *
 */
@Serializable
public class BlockWipingPolicy(
    public val blockWipeEnabled: Boolean = false,
    private val wipeDisconnectedPeriod: Int = 0,
    private val blockDisconnectedPeriod: Int = 0,
) : SettingsPolicy() {
    /**
     * Encodes through the shared SDKUtils.json configuration, including the private period fields.
     */
    override fun toString(): String = SDKUtils.json.encodeToString(serializer(), this)

    /**
     * Equality compares all three stored fields, so two policies decoded from the same values are
     * equal even when they are different instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BlockWipingPolicy)
            return false
        if (this.blockWipeEnabled != other.blockWipeEnabled)
            return false
        if (this.wipeDisconnectedPeriod != other.wipeDisconnectedPeriod)
            return false
        if (this.blockDisconnectedPeriod != other.blockDisconnectedPeriod)
            return false
        return true
    }

    /**
     * Must stay consistent with equals: same three fields, same order, combined with the usual 31
     * multiplier. Example: true, 5, 7 gives (1231*31+5)*31+7.
     */
    override fun hashCode(): Int {
        var result = blockWipeEnabled.hashCode()
        result = 31 * result + wipeDisconnectedPeriod
        result = 31 * result + blockDisconnectedPeriod
        return result
    }
}
