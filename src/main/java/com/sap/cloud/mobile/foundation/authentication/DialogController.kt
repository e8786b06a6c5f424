package com.sap.cloud.mobile.foundation.authentication

/**
 * Holds the action a dialog button runs.
 */
class DialogController(@JvmField val action: () -> Unit)
