package com.sap.sac.navigation

import kotlin.jvm.internal.Lambda

// Default lambda of the AppBarConfiguration call inlined into BottomNavigationManager.setBottomNavigationVisibility; always returns false
object BottomNavigationManagerSetBottomNavigationVisibilityInlinedAppBarConfigurationDefault2 : Lambda<Boolean>(0), () -> Boolean {
    /**
     * Same constant false default as the first lambda, kept as a separate object.
     */
    override fun invoke(): Boolean =
        false
}
