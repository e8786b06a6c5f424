/*
 * Keeps process-wide app state in one singleton: plain mutable booleans that callers read and
 * write directly with no change notification, plus one observable network flag. Every alias
 * property and getInstance return that same flag object, so a callback added through addCallback
 * or addConnectionCallback hears each change made through setNetworkAvailable or updateFlag,
 * whichever name the reader used. The flag starts false until a writer sets it.
 */
package com.sap.sac.lifecyclemanager

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean

object LifecycleFlags {

    var isReady = false

    var isResumed = false

    var isPaused = false
    var isLocked = false
    var isVisible = false

    var wentOffline = false
    var finishOnResume = false
    var renewalPending = false
    var isOpenedFromUniversalLink = false
    var connectionDisplayed = false
    var isServerConnected = false
    var isSessionRenewed = false

    /** The name some callers reach the flags under (`AppLifecycleTracker.shared`). */
    @JvmStatic
    val shared: LifecycleFlags get() = this

    val observableFlag = NetworkFlag()

    /** The network flag under the names its readers use. */
    val isOnline: NetworkFlag get() = observableFlag
    val isConnected: NetworkFlag get() = observableFlag
    val visible: NetworkFlag get() = observableFlag
    val isMAMLog: NetworkFlag get() = observableFlag

    /**
     * JvmName gives the Java getter the name instance(), so it does not clash with the
     * getInstance() function below.
     */
    @get:JvmName("instance")
    val instance: NetworkFlag get() = observableFlag

    @JvmStatic
    fun getInstance(): NetworkFlag = observableFlag

    /** Whether the device has a network; set by the application's network callback. */
    class NetworkFlag : ObservableBoolean() {
        val value: Boolean get() = get()
        val isNetworkAvailable: Boolean get() = get()
        val isInternetAvailable: Boolean get() = get()
        val isConnected: Boolean get() = get()
        val isActive: Boolean get() = get()
    }

    /**
     * ObservableBoolean notifies only when the value differs, so setting true twice fires the
     * callbacks once.
     */
    fun setNetworkAvailable(value: Boolean) = updateFlag(value)

    fun addConnectionCallback(callback: Observable.OnPropertyChangedCallback) = addCallback(callback)

    fun removeConnectionCallback(callback: Observable.OnPropertyChangedCallback) = removeCallback(callback)

    fun removeCallback(callback: Observable.OnPropertyChangedCallback) {
        LifecycleFlags.observableFlag.removeOnPropertyChangedCallback(callback)
    }

    fun updateFlag(value: Boolean) {
        LifecycleFlags.observableFlag.set(value)
    }

    fun addCallback(callback: Observable.OnPropertyChangedCallback) {
        LifecycleFlags.observableFlag.addOnPropertyChangedCallback(callback)
    }
}
