/*
 * Bundles one push message with its foreground flag, an optional foreground-display check and an
 * optional service class. Being Serializable, it needs every non-null field to serialize as well.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import android.app.Service
import java.io.Serializable
import kotlin.reflect.KClass

internal data class NotificationJob(
    val isForeground: Boolean,
    val pushRemoteMessage: PushRemoteMessage,
    val foregroundPushNotificationReady: ForegroundPushNotificationReady?,
    val jobService: KClass<out Service>? = null
) : Serializable
