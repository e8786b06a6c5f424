/*
 * An activity with no screen of its own. Each intent it receives, at creation or on reuse, goes to
 * NotificationTrampolineHandler, and the activity then finishes at once.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hands the received notification intent on and finishes right away.
 */
@InternalSDKAPI
class NotificationTrampolineActivity : AppCompatActivity() {
    lateinit var pushService: BasePushService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NotificationTrampolineHandler.handleTrampolineIntent(this, intent)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        intent?: return
        NotificationTrampolineHandler.handleTrampolineIntent(this, intent)
        finish()
    }

    /**
     * Finishing on stop as well means that an instance moved off screen before finish ran is still
     * closed.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }
}
