package com.sap.cloud.mobile.foundation.settings.policies

import kotlinx.serialization.json.JsonBuilder

/**
 *  Json configuration that encodes default values in the output.
 */
internal class NetworkPolicyToStringWithDefaultValuesEncodeDefaultValueJson1 : Function1<JsonBuilder, Unit> {
    override fun invoke(json: JsonBuilder) {
        // Properties still at their default values are written out anyway.
        json.encodeDefaults = true
    }

}
