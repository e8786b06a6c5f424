/*
 * Invoked on a JsonBuilder, it turns on encodeDefaults so properties left at their default values
 * are still written out.
 */
package com.sap.cloud.mobile.foundation.settings.policies

import kotlinx.serialization.json.JsonBuilder

private class FeatureRestrictionPolicyEncodeDefaultValueJson : (JsonBuilder) -> Unit {
    override fun invoke(p1: JsonBuilder) {
        p1.apply {
            encodeDefaults = true
        }
    }

}
