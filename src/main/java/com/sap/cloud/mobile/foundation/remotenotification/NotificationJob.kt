package com.sap.cloud.mobile.foundation.remotenotification

import java.io.Serializable

internal data class NotificationJob(
    val isForeground: Boolean,
    val pushRemoteMessage: PushRemoteMessage,
    val foregroundPushNotificationReady: ForegroundPushNotificationReady?
) : Serializable
