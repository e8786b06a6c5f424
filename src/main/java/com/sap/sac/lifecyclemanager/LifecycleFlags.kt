package com.sap.sac.lifecyclemanager

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean

object LifecycleFlags {

    var isReady = false

    var isResumed = false

    var isPaused = false
    var isLocked = false
    var isVisible = false


    /**
     * Callbacks registered here fire on each change of this flag, separate from the plain booleans
     * above.
     */
    val observableFlag = ObservableBoolean()
    fun removeCallback(callback: Observable.OnPropertyChangedCallback) {
        LifecycleFlags.observableFlag.removeOnPropertyChangedCallback(callback)
    }

    /**
     * Setting the same value again does not notify callbacks.
     */
    fun updateFlag(value: Boolean) {
        LifecycleFlags.observableFlag.set(value)
    }

    fun addCallback(callback: Observable.OnPropertyChangedCallback) {
        LifecycleFlags.observableFlag.addOnPropertyChangedCallback(callback)
    }
}
