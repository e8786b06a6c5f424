package com.sap.cloud.mobile.foundation.authentication

import com.sap.cloud.mobile.foundation.mobileservices.AppEvent
import com.sap.cloud.mobile.foundation.mobileservices.EventDispatcher
import java.util.TimerTask

internal class IdleTimerTask : TimerTask() {
    /**
     * Runs on the Timer thread, not the main thread.
     */
    override fun run() {
        // Dispatch session timeout during the timer acts as session out.
        EventDispatcher.dispatch(AppEvent.SessionTimeout)
    }
}
