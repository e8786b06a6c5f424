package com.sap.cloud.mobile.foundation.common

/** Indicates unzipping downloaded theme failed. */
class ThemeDownloadUnzipFailedException protected constructor() :
  SDKExceptions(message = null, code = null)
