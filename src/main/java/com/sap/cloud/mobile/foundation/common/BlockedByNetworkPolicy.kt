package com.sap.cloud.mobile.foundation.common

import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode

/**
 * Exception indicating that access to resource has been blocked as per configuration in provisioned network policy
 */
class BlockedByNetworkPolicy(message: String?, code: ServiceErrorCode) : SDKExceptions(message, code)
