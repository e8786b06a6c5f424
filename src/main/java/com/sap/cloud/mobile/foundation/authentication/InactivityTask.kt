package com.sap.cloud.mobile.foundation.authentication

import com.sap.cloud.mobile.foundation.mobileservices.AppStateNotifier
import com.sap.cloud.mobile.foundation.mobileservices.AppStates
import java.util.TimerTask

/**
 * This class is used to dispatch the Inactive state to the application.
 *
 * @see AppStateNotifier
 * @see AppStates
 * @suppress
 */
internal class InactivityTask: TimerTask()
{
    /**
     * Each instance is scheduled once, on a new Timer; a TimerTask cannot be scheduled a second
     * time.
     */
    override fun run() = AppStateNotifier.dispatch(AppStates.Inactive)
}
