package com.sap.sac.navigation

import kotlin.jvm.internal.Lambda

// Default lambda of the AppBarConfiguration call inlined into BottomNavigationManager.setBottomNavigationVisibility; always returns false
object BottomNavigationManagerSetBottomNavigationVisibilityInlinedAppBarConfigurationDefault1 : Lambda<Boolean>(0), () -> Boolean {
    /**
     * Constant false result used as the default when no other value is supplied.
     */
    override fun invoke(): Boolean =
        false
}
