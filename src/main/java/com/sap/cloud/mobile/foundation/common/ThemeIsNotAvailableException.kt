package com.sap.cloud.mobile.foundation.common

/** Indicates theme is not available. */
class ThemeIsNotAvailableException
/**
 * Construction is limited to this class and its subclasses.
 */
protected constructor() : SDKExceptions(message = null, code = null)
