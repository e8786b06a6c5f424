package com.sap.sac.story

import android.content.Context
import android.content.MutableContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

// Context wrapper whose base context can be swapped; destroyed activities are never taken as base.
class LifecycleContextWrapper(baseContext: Context) :
    MutableContextWrapper(baseContext) {

    class ContextLifecycleObserver : LifecycleObserver {
    }

    /**
     * A destroyed activity is ignored and the previous base is kept, so the web view never points
     * at a dead activity.
     */
    override fun setBaseContext(base: Context) {
        if (base is AppCompatActivity) {
            if (base.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return
            }
            base.lifecycle.addObserver(ContextLifecycleObserver())
        }
        super.setBaseContext(base)
    }
}
