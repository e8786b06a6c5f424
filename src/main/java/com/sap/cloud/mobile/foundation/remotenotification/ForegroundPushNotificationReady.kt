/*
 * A one-method interface, so a lambda can decide whether a push is shown in foreground. It is
 * Serializable because NotificationJob holds it as a field and is itself Serializable.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import java.io.Serializable

fun interface ForegroundPushNotificationReady: Serializable {
    /**
     * check whether a given push notification should be displayed in foreground.
     *
     * @return whether this push notification should be shown in foreground
     */
    fun shouldShowInForeground(): Boolean
}
