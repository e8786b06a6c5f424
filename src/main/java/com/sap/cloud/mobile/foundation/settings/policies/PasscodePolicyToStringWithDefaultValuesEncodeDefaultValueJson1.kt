/*
 * Configures a JsonBuilder to encode defaults, so serialized output keeps properties still holding
 * their default values.
 */
package com.sap.cloud.mobile.foundation.settings.policies

import kotlinx.serialization.json.JsonBuilder

internal class PasscodePolicyToStringWithDefaultValuesEncodeDefaultValueJson1 : Function1<JsonBuilder, Unit> {
    override fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.encodeDefaults = true
    }
}
