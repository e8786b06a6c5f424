/*
 * Each construction stores the application context in the companion; appContext stays null until
 * the first one, and only this init can write it.
 */
package com.sap.cloud.mobile.foundation.common

import android.app.Application
import android.content.Context

/**
 * Keeps the application context for the SDK parts that have no context of their own.
 */
class ContextInitializer(application: Application) {
    init {
        appContext = application.applicationContext
    }

    companion object {
        @JvmStatic
        var appContext: Context? = null
            private set
    }
}
