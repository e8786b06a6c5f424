/*
 * A serializable settings policy with no properties of its own; toString renders it as JSON
 * through the SDK's shared encoder.
 */
package com.sap.cloud.mobile.foundation.settings.policies

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

/**
 **UsagePolicy** contains the server provided policy for the client app usage data.
 */
@Serializable
public class UsagePolicy : SettingsPolicy() {
    override fun toString(): String = SDKUtils.json.encodeToString(serializer(), this)
}
