package com.sap.cloud.mobile.foundation.remotenotification

/**
 * The client parameters of the push service, kept as JSON in the push preferences.
 */
class RemoteNotificationParameters
