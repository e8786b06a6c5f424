/*
 * Holds a push message's title, body, action and data map so it can be passed as a Parcelable or
 * Serializable.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class PushRemoteMessage : Parcelable, Serializable {
    var notificationId: String = ""

    var title: String? = null

    var body: String? = null

    var action: String? = null

    var data = HashMap<String, String>()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes title, body, action and data in that order, then a null status and 0;
        // notificationId is not written.
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(action)
        @Suppress("UNCHECKED_CAST")
        dest.writeMap(data as Map<String?, String?>?)
        dest.writeSerializable(null as NotificationStatus?)
        dest.writeInt(0)
    }

    enum class NotificationStatus : Serializable {
        RECEIVED,
        CONSUMED,
        STASHED
    }
}
