package com.sap.cloud.mobile.foundation.common

import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode

/** Abstract Class for SDK errors. This class extends [Exception]. */
abstract class SDKExceptions(override val message: String?, val code: ServiceErrorCode?) :
  Exception(message)
