package com.sap.sac.apppassword

import androidx.activity.OnBackPressedCallback

/**
 * Enabled callback that consumes every back press while registered.
 */
class BackPressCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    /**
     * Nothing is done, which keeps the dispatcher from falling through to the default back
     * behaviour.
     */
    override fun handleOnBackPressed() {
        // Intentionally empty: consumes the back press so the default back behaviour does not run.
    }
}
