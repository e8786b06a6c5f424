/*
 * Serializable settings policy with an on/off flag and four nullable per-channel NetworkPolicyItem
 * values (analytics, client resource, offline OData, logs), each defaulting to a fresh all-false
 * item. Equality and hashing compare all five properties by value, so policies with the same
 * content match even when they are separate instances. toString renders the policy as JSON through
 * SDKUtils.json.
 */
package com.sap.cloud.mobile.foundation.settings.policies

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

@Serializable
class NetworkPolicy(
    val networkPolicyEnabled: Boolean = false,
    val analytics: NetworkPolicyItem? = NetworkPolicyItem(),
    val clientResource: NetworkPolicyItem? = NetworkPolicyItem(),
    val offlineOData: NetworkPolicyItem? = NetworkPolicyItem(),
    val logs: NetworkPolicyItem? = NetworkPolicyItem(),
) : SettingsPolicy() {

        override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkPolicy) return false

        if (networkPolicyEnabled != other.networkPolicyEnabled ) {
            return false
        }
        // Items compare through NetworkPolicyItem.equals, so this is a field-by-field check; a
        // null item equals only another null.
        if (analytics != other.analytics) {
            return false
        }
        if (clientResource != other.clientResource) {
            return false
        }
        if (offlineOData != other.offlineOData) {
            return false
        }
        if (logs != other.logs) {
            return false
        }

        return true
    }

        override fun hashCode(): Int {
        var result = networkPolicyEnabled.hashCode()
        // A null item contributes 0. Multiplying by 31 at each step means the same items in
        // different slots give different hashes.
        result = 31 * result + (analytics?.hashCode() ?: 0)
        result = 31 * result + (clientResource?.hashCode() ?: 0)
        result = 31 * result + (offlineOData?.hashCode() ?: 0)
        result = 31 * result + (logs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return SDKUtils.json.encodeToString(serializer(), this)
    }

    companion object {
    }
}
