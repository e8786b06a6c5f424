/*
 * Because this is a fun interface, a Kotlin lambda that takes the ServiceResult can stand in for
 * it.
 */
package com.sap.cloud.mobile.foundation.mobileservices

/**
 * Receives the result of a mobile service operation.
 */
fun interface ServiceListener<T> {
    fun onResult(result: ServiceResult<T>)
}
