package com.sap.cloud.mobile.foundation.mobileservices

sealed class ServiceResult<T> {
    /**
    * Result is success. It may optionally carry response content data.
    */
    data class SUCCESS<T>(val data: T): ServiceResult<T>()
    /**
    * Request is failure. Error message string, error code and HTTP error code are returned.
    */
    data class FAILURE<T>(val message: String, val code: ServiceErrorCode = ServiceErrorCode.UNKNOWN, val httpErrorCode: Int = -1): ServiceResult<T>()
}
