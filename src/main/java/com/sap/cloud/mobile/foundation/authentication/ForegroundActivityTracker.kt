/*
 * Watches activity lifecycle callbacks and raises AppEvent.SessionTimeout once the app has been
 * left idle for ten minutes. Pausing an activity cancels the creation timer and starts a resume
 * timer whose IdleTimerTask dispatches the timeout unconditionally. Resuming any activity before
 * that timer fires cancels it. The creation timer dispatches only while inForeground is false.
 * That flag is driven by OnFront and OnBackground events through a listener registered once, when
 * TrackerHolder builds the shared instance. All timer and activity state is changed under the
 * companion's lock, and the last started or resumed activity is held weakly.
 */
package com.sap.cloud.mobile.foundation.authentication

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.sap.cloud.mobile.foundation.mobileservices.AppEvent
import com.sap.cloud.mobile.foundation.mobileservices.EventDispatcher
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * Foreground activity tracker uses Timer to dispatch session timeout event after certain timeout
 * after the activity goes inactive.
 */
class ForegroundActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Goes up on each start and down on each stop, under the lock.
     */
    private var startedCount = 0
    /**
     * Written only by the listener set up in TrackerHolder: true after OnFront, false after
     * OnBackground; it starts false.
     */
    internal var inForeground = false
    /**
     * Armed by onActivityCreated whenever it is null; each pause cancels and nulls it, so a later
     * creation arms a fresh one.
     */
    private var backgroundTimer: Timer? = null
    /**
     * At most one exists, because a pause arms it only when it is null and a resume cancels and
     * clears it.
     */
    private var resumeTimer: Timer? = null
    /**
     * Held weakly so a finished activity can still be collected; getCurrentActivity then returns
     * null.
     */
    private var currentActivity: WeakReference<Activity>? = null

    /**
     * Whether the app is in the foreground, as last reported by the app state events.
     */
    val isForeground: Boolean
        get() = inForeground

    fun getCurrentActivity(): Activity? {
        synchronized(lock) {
            return currentActivity?.get()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(lock) {
            // A java.util.Timer cannot be rescheduled once cancelled, so a new Timer is built each
            // time. Example: created at t=0 with no OnFront yet, the task fires at t=600000 ms and
            // dispatches the timeout.
            if (backgroundTimer == null) {
                this.backgroundTimer = Timer()
                this.backgroundTimer!!.schedule(
                    object : TimerTask() {
                        // Runs on the Timer's own thread, outside the lock.
                        override fun run() {
                            // inForeground follows the front and background events, so the
                            // timeout is held back while the app is in the foreground.
                            if (!inForeground) {
                                EventDispatcher.dispatch(AppEvent.SessionTimeout)
                            }
                        }
                    },
                    BACKGROUND_TIMEOUT_MS,
                )
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        synchronized(lock) {
            // Save last active activity
            startedCount++
            currentActivity = WeakReference(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        synchronized(lock) {
            // Dispatched before the resume timer is cancelled, while the lock is still held.
            EventDispatcher.dispatch(AppEvent.OnActivityResumed(activity))
            // Save last active activity
            currentActivity = WeakReference(activity)
            // Cancel the timer
            if (resumeTimer != null) {
                resumeTimer?.cancel()
                resumeTimer = null
            }
        }
    }

    /**
     * Example: paused at t and resumed before t+600000 ms, the resume cancels the timer and
     * nothing is sent; otherwise IdleTimerTask dispatches SessionTimeout at t+600000 ms.
     */
    override fun onActivityPaused(activity: Activity) {
        synchronized(lock) {
            // Cancel already scheduled background timer
            if (backgroundTimer != null) {
                backgroundTimer?.cancel()
                backgroundTimer = null
            }
            // Setup a timer when paused
            if (resumeTimer == null) {
                resumeTimer = Timer()
                resumeTimer?.schedule(IdleTimerTask(), BACKGROUND_TIMEOUT_MS)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        synchronized(lock) {
            // Balances the increment in onActivityStarted; currentActivity is left unchanged here.
            startedCount--
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // no-op
    }

    override fun onActivityDestroyed(activity: Activity) {
        // no-op
    }

    /**
     * Builds the tracker lazily on first access. The event listener is added only in that creation
     * branch, so repeated access never registers it twice.
     */
    object TrackerHolder {
        val instance: ForegroundActivityTracker
            get() {
                synchronized(lock) {
                    var tracker = sharedInstance
                    if (tracker == null) {
                        tracker = ForegroundActivityTracker()
                        val listener: (AppEvent) -> Unit = { event ->
                            if (event is AppEvent.OnFront || event is AppEvent.OnBackground) {
                                tracker.inForeground = event is AppEvent.OnFront
                            }
                        }
                        EventDispatcher.listeners.add(listener)
                        sharedInstance = tracker
                    }

                    return tracker
                }
            }
    }

    companion object {
        @JvmStatic
        fun getInstance(): ForegroundActivityTracker = TrackerHolder.instance

        /**
         * 60 × 10 × 1000 = 600000 ms, ten minutes; both timers use it.
         */
        private const val BACKGROUND_TIMEOUT_MS = (60 * 10 * 1000).toLong()
        /**
         * Shared by every instance and by TrackerHolder, so creating the singleton and mutating
         * timers never interleave.
         */
        val lock = Any()
        internal var sharedInstance: ForegroundActivityTracker? = null
    }
}
