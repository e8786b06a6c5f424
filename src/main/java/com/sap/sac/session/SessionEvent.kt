/*
 * Wraps one Int kind and sends it as a local broadcast with the new-session action. post can be
 * called from anywhere the application context exists.
 */
package com.sap.sac.session

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sap.sac.lifecyclemanager.SACApplication

/**
 * A session event sent to the app as a local broadcast; receivers of NEW_SESSION_EVENT reload
 * what depends on the session (feature flags, web views). The kind travels as the extra "kind".
 */
class SessionEvent(val kind: Int) {

    fun post() {
        val intent = Intent(NEW_SESSION_EVENT)
        // The kind is put as an Int extra, so receivers must read it with getIntExtra.
        intent.putExtra("kind", kind)
        // Local broadcast: only receivers registered with LocalBroadcastManager in this process
        // get it.
        LocalBroadcastManager.getInstance(SACApplication.appContext).sendBroadcast(intent)
    }

    companion object {
        /**
         * NewSessionReceiver compares against the same text as a literal, so the two must stay
         * equal.
         */
        const val NEW_SESSION_EVENT = "com.sap.sac.intent.action.NEW_SESSION_EVENT"
    }
}
