/*
 * Wires a BottomNavigationView and the activity's action bar to one NavController and exposes the
 * bar's visibility. setUpBottomNavigation needs the activity's action bar and controller to exist.
 * Its result is the same top-level set that the action bar uses.
 */
package com.sap.sac.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Ties the home screen's bottom navigation (Home, Files, Catalog) and its action bar to the main
 * navigation graph, and shows or hides the bar for the screens that want the whole height.
 */
class BottomNavigationManager {

    /**
     * A tab selects its screen; the tabs' screens are the top-level ones, so the action bar shows
     * no Up arrow on them. Returns the configuration for navigating up.
     */
    fun setUpBottomNavigation(
        activity: AppCompatActivity,
        bottomNavigation: BottomNavigationView,
        navController: NavController
    ): AppBarConfiguration {
        // Tapping a tab navigates the controller, and the selected tab follows destination changes
        // made elsewhere.
        bottomNavigation.setupWithNavController(navController)
        // The top-level destinations are the ids of the bottom menu's items. null means no drawer.
        // The third argument is the fallback called when navigating up finds nothing to pop.
        val appBarConfiguration = AppBarConfiguration(
            bottomNavigation.menu,
            null,
            BottomNavigationManagerSetBottomNavigationVisibilityInlinedAppBarConfigurationDefault1
        )
        // The action bar title then follows each destination's label.
        activity.setupActionBarWithNavController(navController, appBarConfiguration)
        return appBarConfiguration
    }

    /** [visibility] is android.view.View.VISIBLE, View.INVISIBLE or View.GONE. */
    fun setBottomNavigationVisibility(bottomNavigation: BottomNavigationView, visibility: Int) {
        // Any other Int is passed on to View.setVisibility as it is.
        bottomNavigation.visibility = visibility
    }

    fun getBottomNavigationVisibility(bottomNavigation: BottomNavigationView): Int =
        bottomNavigation.visibility
}
