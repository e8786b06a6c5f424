package com.sap.cloud.mobile.foundation.authentication

import com.sap.cloud.mobile.foundation.mobileservices.AppEvent
import com.sap.cloud.mobile.foundation.mobileservices.EventDispatcher
import java.util.TimerTask

/**
 * This class is used to dispatch the Inactive state to the application.
 *
 * @see EventDispatcher
 * @see AppEvent
 * @suppress
 */
internal class InactivityTask: TimerTask()
{
    /**
     * Each instance is scheduled once, on a new Timer; a TimerTask cannot be scheduled a second
     * time.
     */
    override fun run() = EventDispatcher.dispatch(AppEvent.ApplicationInactive(null))
}
