/*
 * Sealed hierarchy of configuration errors, so a `when` over its cases can be exhaustive; each
 * message carries the property name or detail.
 */
package com.sap.cloud.mobile.foundation.model

sealed class AppConfigException(message: String) : Exception(message) {
    data class PropertyMissing(val property: String) : AppConfigException(property)
    /**
     * The message joins property and value, for example "port: -1".
     */
    data class InvalidPropertyValue(val property: String, val value: Any) : AppConfigException("$property: $value")
    /**
     * A null msg becomes an empty message.
     */
    data class SimplifiedQRException(val msg: String?) : AppConfigException(msg ?: "")

    object FormatNotSupported : AppConfigException("")
    object InvalidPublicKey : AppConfigException("")
    object SignatureVerificationFail : AppConfigException("")
}
