package com.sap.cloud.mobile.foundation.common

/** Indicates that a response body from download returns is empty. */
class ThemeDownloadEmptyResponseBodyException protected constructor() :
  SDKExceptions(message = null, code = null)
