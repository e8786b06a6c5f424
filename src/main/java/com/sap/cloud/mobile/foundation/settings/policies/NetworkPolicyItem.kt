/*
 * Serializable set of three connection-type flags (wifi, roaming, mobileNetwork), all false by
 * default. Equality and hashing go by value over these flags, and toString emits JSON through
 * SDKUtils.json.
 */
package com.sap.cloud.mobile.foundation.settings.policies

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

@Serializable
class NetworkPolicyItem(
    val wifi: Boolean = false,
    val roaming: Boolean = false,
    val mobileNetwork: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkPolicyItem) return false
        return wifi == other.wifi && roaming == other.roaming && mobileNetwork == other.mobileNetwork
    }

    override fun hashCode(): Int {
        // The flags are folded in declaration order with multiplier 31, so an item with only wifi
        // set and one with only roaming set hash differently.
        var result = wifi.hashCode()
        result = 31 * result + (roaming.hashCode())
        result = 31 * result + (mobileNetwork.hashCode())
        return result
    }

    override fun toString(): String {
        return SDKUtils.json.encodeToString(serializer(), this)
    }

    companion object {
    }
}
