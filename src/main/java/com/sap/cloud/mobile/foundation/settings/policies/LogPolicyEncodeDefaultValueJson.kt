/*
 * A JsonBuilder configuration function: invoking it makes default-valued properties appear in the
 * encoded JSON.
 */
package com.sap.cloud.mobile.foundation.settings.policies

import kotlinx.serialization.json.JsonBuilder

private class LogPolicyEncodeDefaultValueJson : (JsonBuilder) -> Unit {
    override fun invoke(p1: JsonBuilder) {
        p1.apply {
            encodeDefaults = true
        }
    }

}
