package com.sap.cloud.mobile.foundation.clientresources

import kotlinx.serialization.json.JsonBuilder

/**
 * Configures the Json instance used to read client resource bundles from a JSON string.
 */
internal class ClientResourceBundleJsonConfigurator : Function1<JsonBuilder, Unit> {
    override fun invoke(it: JsonBuilder) {
        // This flag has to be set before the Json instance is built, because its settings cannot
        // change afterwards.
        it.ignoreUnknownKeys = true
    }
}
