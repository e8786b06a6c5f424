/*
 * Sets up a JSON builder so properties left at their default values are encoded, not omitted.
 */
package com.sap.cloud.mobile.foundation.settings.policies

import kotlinx.serialization.json.JsonBuilder

internal class SecurityPolicyEncodeDefaultValueJson : Function1<JsonBuilder, Unit> {
    override operator fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.encodeDefaults = true
    }
}
