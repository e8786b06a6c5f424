package com.sap.cloud.mobile.foundation.common

/** Indicates no theme change from Server. */
class ThemeNotModifiedException
/**
 * Construction is limited to this class and its subclasses.
 */
protected constructor() : SDKExceptions(message = null, code = null)
