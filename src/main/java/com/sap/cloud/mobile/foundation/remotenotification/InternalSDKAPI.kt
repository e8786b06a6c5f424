package com.sap.cloud.mobile.foundation.remotenotification

/**
 * Marks a declaration that is public only for use inside the SDK.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class InternalSDKAPI
