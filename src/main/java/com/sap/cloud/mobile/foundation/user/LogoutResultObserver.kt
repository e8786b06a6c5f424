/*
 * Registers the logout contract with an activity result registry under a fixed key once its
 * lifecycle owner is created.
 */
package com.sap.cloud.mobile.foundation.user

import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class LogoutResultObserver(private val registry: ActivityResultRegistry, private val contract: LogoutContract)
    : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        // Registering in onCreate keeps this call before the owner reaches STARTED, as the
        // lifecycle-aware register overload requires; the result callback itself does nothing.
        registry.register("sdk.user.logout.result", owner, contract) { }
    }
}
