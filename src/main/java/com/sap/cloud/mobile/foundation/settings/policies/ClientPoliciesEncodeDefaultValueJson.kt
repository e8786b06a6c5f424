/*
 * Supplies a Json builder setting that makes encoding write properties even when they hold default
 * values.
 */
package com.sap.cloud.mobile.foundation.settings.policies

import kotlinx.serialization.json.JsonBuilder

/**
 * Pass to Json {} so that null-defaulted policy fields still appear in output.
 */
internal val encodeDefaultValueJson: JsonBuilder.() -> Unit = {encodeDefaults = true}
