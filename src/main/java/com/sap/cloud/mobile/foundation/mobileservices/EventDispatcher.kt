/*
 * A process-wide singleton that turns each AppEvent into flag updates and at most one AppState.
 * dispatch first updates the flags, then calls every event listener with the event, then calls
 * every state listener with the state, if one was produced. All calls run synchronously on the
 * thread that dispatches. MobileService.isReady reads two of these flags.
 */
package com.sap.cloud.mobile.foundation.mobileservices

import java.util.concurrent.CopyOnWriteArrayList

object EventDispatcher {
    /**
     * Copy-on-write list, like stateListeners, so a listener can be added while dispatching.
     */
    private val eventListeners: CopyOnWriteArrayList<(AppEvent) -> Unit> = CopyOnWriteArrayList()
    /**
     * Called only when dispatch produced a state.
     */
    private val stateListeners = CopyOnWriteArrayList<(AppState) -> Unit>()
    /**
     * Set by SessionCreated and cleared by SessionStart, SessionTimeout, UserLogoutEnded and
     * LogoutFinished.
     */
    var authenticated = false
    var onFront = true
    /**
     * Stays null until the first CustomTabsVisible event.
     */
    var customTabsVisible: Boolean? = null
    var networkAvailable = false
    /**
     * Together with clientProviderSet, this must be true for MobileService.isReady to return true.
     */
    var settingsProviderSet = false
    var clientProviderSet = false
    var logoutUrlEnabled = false
    var loggedIn = false
    var isCookieAuthentication = false
    val isNetworkAvailable: Boolean
        get() = networkAvailable
    /**
     * Returns the live list, so adding to it registers an event listener.
     */
    val listeners: MutableList<(AppEvent) -> Unit>
        get() = eventListeners

    fun addStateListener(listener: (AppState) -> Unit) {
        stateListeners.add(listener)
    }

    fun notifyState(event: AppEvent) = dispatch(event)

    fun dispatch(event: AppEvent) {
        var state: AppState? = null
        when (event) {
            AppEvent.SettingsProviderSet -> {
                settingsProviderSet = true
                state = AppState.SettingsParameterReady()
            }
            AppEvent.ClientProviderSet -> {
                clientProviderSet = true
                state = AppState.HTTPClientReady()
            }
            // A state is emitted only when this flips authenticated, so two timeouts in a row give
            // one AuthenticationChange(false).
            AppEvent.SessionStart, AppEvent.SessionTimeout -> {
                if (authenticated) {
                    authenticated = false
                    state = AppState.AuthenticationChange(false)
                }
            }
            AppEvent.SessionCreated -> {
                if (!authenticated) {
                    authenticated = true
                    state = AppState.AuthenticationChange(true)
                }
            }
            AppEvent.OnFront -> {
                onFront = true
                state = AppState.OnFrontChange(true)
            }
            AppEvent.OnBackground -> {
                onFront = false
                state = AppState.OnFrontChange(false)
            }
            is AppEvent.OnActivityResumed -> state = AppState.OnActivityResumed(event.currentActivity)
            is AppEvent.OnUserSwitch -> state = AppState.OnUserSwitch(event.newUser, null)
            is AppEvent.NetworkState -> {
                networkAvailable = event.isNetworkAvailable
                state = AppState.NetworkState(networkAvailable)
            }
            is AppEvent.ApplicationLock -> state = AppState.ApplicationLock(event.locked)
            is AppEvent.ApplicationInactive -> state = AppState.ApplicationInactive(null)
            is AppEvent.UserLogoutEnded -> {
                // Clears authenticated and emits a state even when the user was not authenticated.
                authenticated = false
                state = AppState.UserLogoutEnded(event.userId)
            }
            is AppEvent.Unhandled -> {

            }
            is AppEvent.CustomTabsVisible -> {
                customTabsVisible = event.visible
                state = AppState.CustomTabsVisibility(event.visible)
            }
            is AppEvent.Reset -> state = AppState.Idle
            is AppEvent.ReadonlyTokenGot -> state = AppState.ReadonlyTokenGot(event.readonlyToken)
            is AppEvent.LogoutStarted -> {

            }
            is AppEvent.LogoutFinished -> {
                // endUrl is not passed on; listeners receive UserLogoutEnded(null).
                authenticated = false
                state = AppState.UserLogoutEnded(null)
            }
        }

        // Event listeners hear every event; state listeners only a state change
        eventListeners.forEach {
            // An exception thrown by a listener stops the loop, so later listeners and all state
            // listeners miss this event.
            it(event)
        }
        state?.let { newState ->
            stateListeners.forEach {
                it(newState)
            }
        }
    }
}
