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
 * `AppLifecycleCallbackHandler` implements the `Application.ActivityLifecycleCallbacks` callbacks. It is used to
 * notify the `EventDispatcher` of various application state changes.
 *
 * @see EventDispatcher
 * @see AppEvent
 */
internal class AppLifecycleCallbackHandler: Application.ActivityLifecycleCallbacks
{
    /**
     * A singleton provider that returns the shared instance of the `AppLifecycleCallbackHandler`.
     * It also holds the shared lock used for synchronization.
     *
     * @suppress
     */
    internal companion object Provider { fun getInstance(): AppLifecycleCallbackHandler { synchronized(lock) { if (instance == null) instance = AppLifecycleCallbackHandler() }; return instance!! }; private var instance: AppLifecycleCallbackHandler? = null; val lock = Any() }

    /**
     * A weak reference to the most recently started or resumed activity.
     */
    private var activityRef: WeakReference<Activity?>? = null

    /**
     * The timer started when an activity is paused; it dispatches the `Inactive` state unless an activity is resumed first.
     */
    private var pauseTimer: Timer? = null

    /**
     * Indicates whether or not an app lifecycle event was received since the creation of this class.
     */
    private var eventReceived = false

    /**
     * The timer started when an activity is created in order to dispatch the `Inactive` state.
     */
    private var createdTimer: Timer? = null

    /**
     * The number of activities that are currently started.
     */
    private var startedActivityCount = 0

    /**
     * Registers for events on the `EventDispatcher`.
     */
    init
    {
        // Only Foreground or Background marks an event as received, so once either is dispatched
        // the created-timer task never reports Inactive.
        EventDispatcher.listeners.add { event -> if (event is AppEvent.OnFront || event is AppEvent.OnBackground) { eventReceived = true } }
    }

    /**
     * Gets the current activity and returns a pointer to it.
     *
     * @return The current activity.
     */
    fun getCurrentActivity() = synchronized(lock) { activityRef?.get() }

    /**
     * Starts the timer that dispatches the `Inactive` state if no other event is received in the meantime.
     *
     * @param activity The activity of created event.
     * @param bundle The bundle which contains the activity data upon restart.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?)
    {
        // All lifecycle callbacks and getCurrentActivity share the companion lock, so timer and
        // reference updates never interleave across threads.
        synchronized(lock) {
            // The timer is started only once, even if this method is called again.
            if (createdTimer == null) createdTimer = Timer().also {
                // The delay is 1000*10*60 ms, that is 600,000 ms or ten minutes; the created timer
                // fires only once and is never rescheduled.
                it.schedule(object: TimerTask() {
                    // This runs on the Timer's own background thread, not the main thread, so
                    // listeners receive Inactive off the UI thread.
                    override fun run() = run {
                        // Fire only if no other event was received
                        if (!eventReceived) EventDispatcher.dispatch(AppEvent.ApplicationInactive(null))
                    }
                }, 1000*10*60.toLong())
            }
        }
    }

    /**
     * @suppress
     */
    override fun onActivityDestroyed(activity: Activity)
    { }

    /**
     * Cancels the timer if it's running and start a new 10-minute timer tracking the `Inactive` event to be fired.
     *
     * @param activity All activities in the application call `onActivityPaused`. There is no need to keep track of
     * which activity is calling.
     */
    override fun onActivityPaused(activity: Activity)
    {
        // Every pause clears the created timer, so after the first pause only the pause timer can
        // report Inactive.
        synchronized(lock) {
            // Cancel the timer started in onActivityCreated.
            createdTimer?.let {
                // Cancelling the Timer also ends its thread; setting the field to null keeps a
                // later pause from cancelling it twice.
                it.cancel()
                createdTimer = null
            }

            // onActivityResumed cancels this task.
            if (pauseTimer == null) pauseTimer = Timer().also { it.schedule(InactivityTask(), 1000*10*60.toLong()) }
        }
    }

    /**
     * Cancels the timer if it's currently running.
     *
     * @param activity All activities in the application call `onActivityResumed`. There is no need to keep track of
     * which activity is calling.
     */
    override fun onActivityResumed(activity: Activity)
    {
        // Dispatch happens while holding the lock, so listeners run under it and must not block
        // waiting on another lifecycle callback.
        synchronized(lock) {
            // Notify the listeners that the activity was resumed.
            EventDispatcher.dispatch(AppEvent.OnActivityResumed(activity))
            // The weak reference lets a finished activity be collected even though this singleton
            // keeps living.
            activityRef = WeakReference(activity)

            // If onActivityResumed is called, cancel the pause timer.
            pauseTimer?.let { it.cancel(); pauseTimer = null }
        }
    }

    /**
     * @suppress
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle)
    { }

    /**
     * Counts the started activity and holds a reference to it.
     *
     * @param activity All activities in the application call `onActivityStarted`. There is no need to keep track of
     * which activity is calling.
     */
    override fun onActivityStarted(activity: Activity)
    {
        // The count is only updated here and in onActivityStopped and is not read anywhere in this
        // class.
        synchronized(lock) {
            ++startedActivityCount
            activityRef = WeakReference(activity)
        }
    }

    /**
     * @param activity All activities in the application call `onActivityStopped`. There is no need to keep track of
     * which activity is calling.
     */
    override fun onActivityStopped(activity: Activity)
    {
        synchronized(lock) { --startedActivityCount }
    }
}
