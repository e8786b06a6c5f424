/*
 * Sets encodeDefaults on a JsonBuilder, so default-valued properties appear in the encoded JSON
 * instead of being omitted.
 */
package com.sap.cloud.mobile.foundation.settings.policies

import kotlinx.serialization.json.JsonBuilder

private object BlockWipingPolicyDefaultValueJson : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.encodeDefaults = true
    }
}
