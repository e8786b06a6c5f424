/*
 * Immutable holder for one header name, its value and a replace flag.
 */
package com.sap.cloud.mobile.foundation.networking

data class CustomHeader(
    val name: String,
    val value: String,
    val replace: Boolean,
)
