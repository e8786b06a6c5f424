/*
 * Wraps the application context and lets its base be swapped for an activity. An activity that is
 * already destroyed is refused, so the previous base stays in place.
 */
package com.sap.sac.story

import android.app.Application
import android.content.Context
import android.content.MutableContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

class LifecycleAwareContext(appContext: Application): MutableContextWrapper(appContext){
    override fun setBaseContext(base: Context){
        if (base is AppCompatActivity) {
            // A destroyed activity is never taken as the new base context
            if (base.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return
            } else {
                // The observer overrides no callbacks, so it reacts to no lifecycle event.
                base.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {})
            }

        }
        // Contexts that are not activities are set without any lifecycle check.
        super.setBaseContext(base)
    }
}
