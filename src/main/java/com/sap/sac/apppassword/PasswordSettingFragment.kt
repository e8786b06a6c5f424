/*
 * Drives a settings screen where the user turns on an app passcode and biometric login; the view
 * model holds the state as LiveData and this fragment reacts to it. Observers registered in
 * onCreateView refresh the single submit menu item, start the biometric check, navigate to the
 * passcode prompt or onward, clear input fields and show validation errors. Most flags act as
 * one-shot events: after handling a true or non-empty value, the handler writes false or "" back,
 * and its own guard ignores that write. Menu and binding are created at different times, so
 * handlers check that each one is initialized before using it.
 */
package com.sap.sac.apppassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.sap.epm.fpa.R
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.utils.ViewState
import app.databinding.PasswordSettingBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import app.scheduling.timeout.ActivityHelper

class PasswordSettingFragment : Fragment() {
    /**
     * Set only in onCreateOptionsMenu, which may run after LiveData has already emitted, so every
     * reader checks ::menu.isInitialized first.
     */
    private lateinit var menu: Menu
    private lateinit var binding: PasswordSettingBinding
    /**
     * Scoped to this fragment in onCreate, so the same instance is kept when only the view is
     * destroyed and rebuilt.
     */
    private lateinit var viewModel: PasswordSettingViewModel
    lateinit var biometricsHelper: BiometricsHelper
    lateinit var viewModelFactory: ViewModelFactory
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dependencies are taken straight from the application component's providers.
        val component = SACApplication.getApp().appComponent as SacComponent
        viewModelFactory = component.viewModelFactoryProvider.get()
        biometricsHelper = component.biometricsHelperProvider.get()
        viewModel = ViewModelProvider(this, viewModelFactory).get(PasswordSettingViewModel::class.java)
    }
    /**
     * Saves the menu for later observer updates and computes visibility at once, because switch
     * values may already be set before the menu exists.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.password_check_menu, menu)
        this.menu = menu
        setMenuItemVisibility()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this call the fragment never receives onCreateOptionsMenu and the menu field
        // stays uninitialized.
        setHasOptionsMenu(true)
        // Observers bound to viewLifecycleOwner are called only once that lifecycle is started,
        // after the binding below has been assigned.
        viewModel!!.passcodeSwitchState.observe(
            viewLifecycleOwner
        ) { isChecked ->
            onTogglePasscode(isChecked)
        }
        viewModel!!.isPasscodeEnabled.observe(
            viewLifecycleOwner
        ) { isChecked ->
            if (::menu.isInitialized) {
                setMenuItemVisibility()
            }
            if (isChecked == true) {
                onEnablePasscode()
            }
        }
        viewModel!!.biometricsSwitchState.observe(
            viewLifecycleOwner
        ) { isChecked ->
            onToggleBiometrics(isChecked)
        }

        viewModel!!.passwordText.observe(
            viewLifecycleOwner
        ) { text -> onPasswordTextChange(text) }
        viewModel!!.isBiometricsEnabled.observe(
            viewLifecycleOwner
        ) { isChecked ->
            if (::menu.isInitialized) {
                setMenuItemVisibilityOnBiometrics()
            }
        }
        viewModel!!.isSubmitEnabled.observe(
            viewLifecycleOwner
        ) { isChecked ->
            onEnableBiometrics(isChecked)
        }
        viewModel!!.isFieldEnabled.observe(
            viewLifecycleOwner
        ) { isChecked ->
            onFieldsTextChanged(isChecked)
        }
        viewModel!!.resetTrigger.observe(
            viewLifecycleOwner
        ) { isChecked ->
            onReset(isChecked)
        }
        viewModel!!.isSkipEnabled.observe(
            viewLifecycleOwner
        ) { isChecked ->
            onSkipTextChanged(isChecked)
        }

        viewModel!!.validationResult.observe(
            viewLifecycleOwner
        ) { emailResponse ->
            showPasswordError(emailResponse)
        }
        // The layout binds to the view model, so the two-way fields and switches feed the LiveData
        // observed above.
        binding = DataBindingUtil.inflate(inflater, R.layout.password_setting_fragment, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel!!.updateBiometricState(false)
        return binding.root
    }

    /**
     * Both branches return the superclass result; only the password_set item also asks the view
     * model to apply the login authentication.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.password_set) {
            viewModel!!.onSetAppLoginAuthentication()
            return super.onOptionsItemSelected(item)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onTogglePasscode(isChecked: Boolean) {
        if (::menu.isInitialized) {
            setMenuItemVisibility()
        }
    }

    /**
     * Called when the passcode becomes enabled, to stop the loading state and put the view back to
     * IDLE.
     */
    private fun onEnablePasscode() {
        viewModel!!.isLoading.value = false
        viewModel!!.viewState.value = ViewState.IDLE
    }

    private fun onPasswordTextChange(text: CharSequence) {
        // Writing "" at the end calls this observer again with empty text, and this check skips
        // it, so the biometric check starts once for each entered password.
        if (text.isNotEmpty()) {
            biometricsHelper!!.checkBiometrics(
                this,
                BiometricActions.ENABLE_BIOMETRICS,
                viewModel!!,
                text
            )
            viewModel!!.passwordText.value = ""
        }
    }

    private fun onSkipTextChanged(state: Boolean) {
        // The false written after navigating calls this observer again, and this guard turns that
        // call into a no-op.
        if (state) {
            findNavController().navigate(R.id.password_toNavGraph, null)
            viewModel!!.isSkipEnabled.value = false
        }
    }

    private fun onToggleBiometrics(isChecked: Boolean) {
        if (::menu.isInitialized) {
            setMenuItemVisibilityOnBiometrics()
        }
    }

    /**
     * Opens the passcode prompt with shouldDisableBiometrics set to true and its own title, then
     * clears the flag so the navigation is not repeated.
     */
    private fun onEnableBiometrics(state: Boolean) {
        if (state) {
            val navController = findNavController()
            val bundle = Bundle()
            bundle.putBoolean("shouldDisableBiometrics", true)
            bundle.putString("title", getString(R.string.plz_disable_biometrics))
            navController.navigate(R.id.to_passcode_prompt_setting, bundle)
            viewModel!!.isSubmitEnabled.value = false
        }
    }

    /**
     * Uses the same prompt destination as onEnableBiometrics but passes only a title, with no
     * disable flag.
     */
    private fun onFieldsTextChanged(state: Boolean) {
        if (state) {
            val navController = findNavController()
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.plz_verify_to_enable_biometrics))
            navController.navigate(R.id.to_passcode_prompt_setting, bundle)
            viewModel!!.isFieldEnabled.value = false
        }
    }

    private fun onReset(state: Boolean) {
        // The binding check is needed because the static clearPasswordFields can call this before
        // onCreateView has run.
        if (state && ::binding.isInitialized) {
            binding.confirmField.setText("")
            binding.emailField.setText("")
            viewModel!!.resetTrigger.value = false
        }
    }

    private fun showPasswordError(passwordResponse: Pair<Boolean, String>) {
        // Reacts only to a failed-state pair with a message, e.g. (true, "text"); the reset to
        // (false, "") at the end calls this observer again and fails this test.
        if (passwordResponse.first && passwordResponse.second.isNotEmpty()) {
            binding.emailField.setText("")
            // postValue queues the update for the main thread, so both switches turn off after
            // this call returns, not during it.
            viewModel!!.isBiometricsEnabled.postValue(false)
            viewModel!!.biometricsSwitchState.postValue(false)
            showSnackBarOnError(passwordResponse.second)
            viewModel!!.validationResult.value = Pair(false, "")
        }

    }

    private fun showSnackBarOnError(message: String) {
        // LENGTH_LONG is set here, but the duration of 5000 ms set below replaces it.
        val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG)
        // The empty action only adds an OK button; tapping a Snackbar action closes the bar.
        snackbar.setAction(
            requireActivity().resources.getString(R.string.ok)
        ) {}
        snackbar.setActionTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.snack_bar_error_action
            )
        )
        snackbar.duration = 5000
        ActivityHelper.showSnackbar(snackbar)
    }

    private fun setMenuItemVisibility() {
        // Two toggles both set the visibility of this one menu item, so each update shows it
        // while either toggle still needs it.
        val menuItem = menu.findItem(R.id.password_set)
        // A null value matches neither true nor false, so its half of the test is false. For
        // example, passcode switch on with passcode not yet enabled shows the item; once it is
        // enabled and the biometrics half is also false, the item is hidden.
        menuItem?.isVisible =
            (viewModel!!.passcodeSwitchState.value == true && viewModel!!.isPasscodeEnabled.value == false) ||
                (viewModel!!.biometricsSwitchState.value == true && viewModel!!.isBiometricsEnabled.value == false)
    }

    /**
     * Biometrics changes use the same combined rule, since one item serves both toggles.
     */
    private fun setMenuItemVisibilityOnBiometrics() = setMenuItemVisibility()

    companion object {
        // Static forms of the handlers above, called by the app's callback classes.
        @JvmStatic
        fun onMenuStateChanged(fragment: PasswordSettingFragment, isChecked: Boolean): Any =
            fragment.onTogglePasscode(isChecked)

        @JvmStatic
        fun onBiometricsEnabledChanged(fragment: PasswordSettingFragment, isChecked: Boolean): Any =
            fragment.onToggleBiometrics(isChecked)

        @JvmStatic
        fun clearPasswordFields(fragment: PasswordSettingFragment, state: Boolean): Any =
            fragment.onReset(state)

        @JvmStatic
        fun onResetStateChanged(fragment: PasswordSettingFragment, isChecked: Boolean): Any {
            fragment.onTogglePasscode(isChecked)
            if (isChecked) {
                fragment.onEnablePasscode()
            }
            // Unit is returned as Any, matching the other wrappers, whose expression bodies also
            // give Unit.
            return Unit
        }

        @JvmStatic
        fun onBiometricsMenuChanged(fragment: PasswordSettingFragment, isChecked: Boolean): Any =
            fragment.onToggleBiometrics(isChecked)

        @JvmStatic
        fun navigateToDisableBiometrics(fragment: PasswordSettingFragment, state: Boolean): Any =
            fragment.onEnableBiometrics(state)

        @JvmStatic
        fun navigateToNext(fragment: PasswordSettingFragment, state: Boolean): Any =
            fragment.onSkipTextChanged(state)

        @JvmStatic
        fun enableBiometrics(fragment: PasswordSettingFragment, text: CharSequence): Any =
            fragment.onPasswordTextChange(text)

        @JvmStatic
        fun navigateToBiometricsPrompt(fragment: PasswordSettingFragment, state: Boolean): Any =
            fragment.onFieldsTextChanged(state)

        @JvmStatic
        fun showPasswordError(fragment: PasswordSettingFragment, passwordResponse: Pair<Boolean, String>): Any =
            fragment.showPasswordError(passwordResponse)

        @JvmStatic
        fun onSnackBarAction(view: View) {
        }
    }
}
