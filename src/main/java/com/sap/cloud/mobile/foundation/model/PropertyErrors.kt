/*
 * Wraps the property name and rejected value in AppConfigException.InvalidPropertyValue and throws
 * it.
 */
@file:JvmName("PropertyErrors")

package com.sap.cloud.mobile.foundation.model

fun throwInvalidPropertyValue(value: Any, property: String): Nothing {
    throw AppConfigException.InvalidPropertyValue(property, value)
}
