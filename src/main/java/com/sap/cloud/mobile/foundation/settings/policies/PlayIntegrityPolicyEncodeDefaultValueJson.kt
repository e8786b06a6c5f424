/*
 * Configures a kotlinx JSON builder to write properties even when they equal their defaults.
 */
package com.sap.cloud.mobile.foundation.settings.policies

import kotlinx.serialization.json.JsonBuilder

internal class PlayIntegrityPolicyEncodeDefaultValueJson : Function1<JsonBuilder, Unit> {
    override operator fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.encodeDefaults = true
    }
}
