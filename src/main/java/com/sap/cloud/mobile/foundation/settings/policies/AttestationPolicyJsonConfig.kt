/*
 * Configures a kotlinx.serialization JsonBuilder so properties holding their default values are
 * still written when encoding.
 */
package com.sap.cloud.mobile.foundation.settings.policies

import kotlinx.serialization.json.JsonBuilder

private object AttestationPolicyJsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.encodeDefaults = true
    }
}
