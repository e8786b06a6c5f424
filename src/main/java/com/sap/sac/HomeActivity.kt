/*
 * Sets up the signed-in screen. It binds the bottom navigation layout, wires it to the main
 * NavController through BottomNavigationManager, and keeps the returned AppBarConfiguration for up
 * navigation. After tracking the install or upgrade, onCreate opens a story linked before sign-in.
 * Otherwise, on first creation only, it applies the stored defaults, opens the default story and
 * selects the default tab.
 */
package com.sap.sac

import android.content.DialogInterface
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import app.databinding.BottomNavBinding
import com.sap.epm.fpa.R
import com.sap.sac.home.ActionHomeScreenToStoryActivityDirections
import com.sap.sac.home.OpenStoryDirections
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.navigation.BottomNavigationManager
import com.sap.sac.settings.TabType

/**
 * The signed-in app: hosts the main navigation graph (`nav_host_fragment_main`: home, files,
 * catalog, search, offline, ...) under the bottom navigation with the tabs Home, Files and
 * Catalog.
 */
class HomeActivity : ContainerActivity() {

    lateinit var binding: BottomNavBinding
    private lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var bottomNavigationManager: BottomNavigationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomNavigationManager = SACApplication.app.appComponent.bottomNavigationProvider.get()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        binding.lifecycleOwner = this
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment
        navController = navHostFragment.navController
        appBarConfiguration =
            bottomNavigationManager.setUpBottomNavigation(this, binding.bottomNav, navController)
        // A story link opened before sign-in (universal link) opens once the user is in; the story
        // screen consumes it (StoryActivity.handleLaunch).
        val component = SACApplication.app.appComponent
        // Once the user is in, the install or upgrade of the app is tracked (this opens the active
        // user store with the key the sign-in or unlock cached; the usage payloads read it).
        component.usageTrackingUtilitiesProvider.get().trackAppInstallOrUpgrade()
        val linked = component.selectedStoryHolderProvider.get()
        // The linked story is checked on every creation, including recreation, and needs both the
        // user data flag and a stored URL.
        if (component.userDataProvider.get().enabled && linked.storyUrlHolder.url != null) {
            navController.navigate(ActionHomeScreenToStoryActivityDirections(linked.storyUrlModel))
        // Else the default story chosen in the settings opens, over the home screen on its
        // default tab.
        } else if (savedInstanceState == null) component.createDefaults().run {
            // Defaults apply only when there is no saved state, so recreating the activity does
            // not reopen the default story or change the tab.
            applyDefaults()
            sacDefaultSettings.storyUrlModel?.let { navController.navigate(OpenStoryDirections(it)) }
            // Home, or any other tab, leaves the bottom navigation on its start item.
            when (defaultTab()) {
                TabType.Files -> binding.bottomNav.selectedItemId = R.id.listingFragment
                TabType.Catalog -> binding.bottomNav.selectedItemId = R.id.catalogFragment
                else -> Unit
            }
        }
    }

    /**
     * Falls back to the activity's own up handling when the controller cannot navigate up from the
     * current destination.
     */
    override fun onSupportNavigateUp(): Boolean =
        navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()

    /** Shows or hides the bottom navigation (View.VISIBLE, View.INVISIBLE or View.GONE). */
    fun setBottomNavigationVisibility(visibility: Int) =
        bottomNavigationManager.setBottomNavigationVisibility(binding.bottomNav, visibility)

    /**
     * Reads the visibility back through the same manager that sets it.
     */
    fun checkBottomNavigationVisibility(): Int =
        bottomNavigationManager.getBottomNavigationVisibility(binding.bottomNav)

    companion object {
        /** The confirm button of a dialog shown over the home screen closes the dialog. */
        @JvmStatic
        fun onDialogConfirmClicked(dialog: DialogInterface, which: Int) {
            // Only dismisses the dialog; which is ignored.
            dialog.dismiss()
        }
    }
}
