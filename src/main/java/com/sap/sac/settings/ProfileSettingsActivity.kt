/*
 * Hosts the profile settings screens in a navigation graph under a data-bound toolbar and
 * intercepts both system back and the toolbar up arrow. Injection must run before the
 * ProfileSettingsViewModel is built, and the content view must be set before the NavController is
 * looked up. Both exits first call checkIfDefaultContentIsNotSet, which combines a feature flag,
 * the view model's selectFileEnabled, the stored story URL and the current destination label. When
 * that check holds, a confirmation dialog appears instead of navigating, and its positive button
 * clears selectFileEnabled so the next back or up press goes through.
 */
package com.sap.sac.settings

import android.graphics.drawable.Animatable
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.sap.sac.ContainerActivity
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import app.features.FeatureFlags as FlavorBuildHelper
import app.databinding.ProfileToolbarBinding
import app.di.ViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.scheduling.timeout.ActivityHelper
import app.util.initLoadingIndicator

class ProfileSettingsActivity : ContainerActivity() {
    private lateinit var binding: ProfileToolbarBinding

    private lateinit var navController: NavController
    private lateinit var viewModel: ProfileSettingsViewModel

    @Inject
    lateinit var sacDefaultSettings: SelectedStoryHolder

    @Inject
    lateinit var usageTrackingManager: UsageTrackingManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    val toolbar: Toolbar
        get() = binding.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SACApplication.getInstance().getAppComponent().inject(this)
        // The factory is only usable after inject above has filled viewModelFactory, so these two
        // lines cannot swap.
        viewModel = viewModels<ProfileSettingsViewModel> { viewModelFactory }.value
        binding = DataBindingUtil.setContentView(this, 2131558651)
        binding.viewModel = viewModel
        binding.subtitle = getString(2131952051)
        binding.primaryEnabled = true
        binding.lifecycleOwner = this

        // The included loading indicator's image (loadingIndicatorImage) is its binding's iconView.
        initLoadingIndicator(binding.loadingIndicator.iconView)
        (binding.loadingIndicator.iconView.drawable as Animatable).start()
        // The NavHostFragment exists only once setContentView has inflated the layout, so this
        // lookup must come after the binding is created.
        navController = (supportFragmentManager.findFragmentById(2131362379) as NavHostFragment).navController
        setSupportActionBar(binding.toolbar)
        setTitle(2131952445)
        NavigationUI.setupActionBarWithNavController(this, navController)
        setFinishOnTouchOutside(false)
        // The tracking call runs on the IO dispatcher, so onCreate does not wait for it.
        CoroutineScope(Dispatchers.IO).launch {
            usageTrackingManager.trackAction(
                "Open Profile Screen",
                "Profile Screen"
            )
        }

        // The callback is enabled from the start, so it takes every back press. If default content
        // is set and blockBackNavigation is true, neither branch matches and back does nothing. At
        // the graph's start destination there is no previous entry, so the activity finishes
        // instead of navigating up.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Ask for confirmation first when no default content has been chosen
                when {
                    checkIfDefaultContentIsNotSet() -> {
                        getAlertDialog().show()
                    }
                    viewModel.blockBackNavigation.value != true -> {
                        if (navController.previousBackStackEntry == null)
                            this@ProfileSettingsActivity.finish()
                        else
                            navController.navigateUp()
                    }
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        ActivityHelper.applySystemBarStyle(window, this.window, this.resources)
    }

    /**
     * The dialog is not cancelable, so it closes only through a button. Dismissing leaves the
     * state unchanged, so the dialog appears again on the next back press. The positive button
     * sets selectFileEnabled to false, which makes the next check return false and lets navigation
     * proceed.
     */
    private fun getAlertDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this, 2132017171)
        builder.setTitle(getString(2131951679))
        builder.setCancelable(false)
        builder.setNegativeButton(getString(2131951680)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.setPositiveButton(
            getString(2131951760)
        ) { dialog, _ ->
            viewModel.selectFileEnabled.value = false
            dialog.dismiss()
        }
        return builder.create()
    }

    /**
     * Returns true only when the flag is on, selectFileEnabled is exactly true, no story URL is
     * stored, and the current destination's label equals the given string. For example, with the
     * flag on, selectFileEnabled true and storyUrl null, it is true only on that labelled
     * destination. A null selectFileEnabled counts as false.
     */
    private fun checkIfDefaultContentIsNotSet():Boolean {
        if (FlavorBuildHelper.isFeatureEnabled("FEATURE_DEFAULT_SETTINGS")) {

            val navDestination = navController.currentDestination
            val mainActivityAppBarConfiguration = navDestination?.label

            val profileActivityAppBarConfig = viewModel.selectFileEnabled.value
            val isDefaultVisualisationSet = sacDefaultSettings.storyUrlHolder.storyUrl != null

            if(  profileActivityAppBarConfig==true &&
                !isDefaultVisualisationSet &&
                mainActivityAppBarConfiguration == getString(2131952394))
                return true
        }

        return false
    }

    /**
     * Unlike the back callback, this path does not consult blockBackNavigation. It returns true
     * even when only the dialog is shown, so the toolbar takes no further up action.
     */
    override fun onSupportNavigateUp(): Boolean {
        if(checkIfDefaultContentIsNotSet()){
            getAlertDialog().show()
        }else{
            navController.navigateUp()
        }
        return true
    }
}
