package com.sap.cloud.mobile.foundation.mobileservices

sealed class ServiceResult<out T> {
    /**
    * Result is success. It may optionally carry response content data.
    */
    open class Success<T>(val data: T): ServiceResult<T>() {
        override fun equals(other: Any?): Boolean =
            other != null && other.javaClass == javaClass && data == (other as Success<*>).data

        override fun hashCode(): Int = data?.hashCode() ?: 0

        override fun toString(): String = "${javaClass.simpleName}(data=$data)"
    }
    /**
    * Result is success and carries the result of the call.
    */
    class SuccessWithResult<T>(val closWithResult: T): Success<T>(closWithResult)
    /**
    * Request is failure. Error message string, error code and HTTP error code are returned.
    */
    data class Failure<T>(val message: String, val code: ServiceErrorCode = ServiceErrorCode.UNKNOWN, val httpErrorCode: Int = -1): ServiceResult<T>() {
        constructor(error: Throwable, code: ServiceErrorCode = ServiceErrorCode.UNKNOWN) : this(error.message ?: error.toString(), code)
    }
}
