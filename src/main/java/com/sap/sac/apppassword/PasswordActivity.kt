/*
 * Shows the app passcode lock. onCreate takes the view model factory, the biometrics helper and
 * JalmeMex from the application component, binds the layout to AppPasswordViewModel and subscribes
 * to its LiveData. The handlers below react to those values: they show errors, finish after a
 * successful logon, start the biometric prompt or offer to reset the app. A reset goes through
 * AppPasswordUtils and then either restarts the app or opens ConnectionActivity.
 */
package com.sap.sac.apppassword

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.sap.epm.fpa.R
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.connection.ConnectionActivity
import com.sap.sac.lifecyclemanager.AppRestarter
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import app.databinding.AbstractAppPasswordBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import app.jalmemex.JalmeMex
import app.passcode.BiometricPasscodeManager
import app.scheduling.timeout.ActivityHelper

/**
 * The lock screen the application puts over the app when it comes back from the background with
 * an app passcode set. The passcode or biometrics unlock the stores, and the screen finishes to
 * reveal the activity it was started over.
 */
class PasswordActivity : AppCompatActivity() {
    private lateinit var binding: AbstractAppPasswordBinding
    private lateinit var viewModel: AppPasswordViewModel
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var biometricsHelper: BiometricsHelper
    lateinit var jalmeMex: JalmeMex

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component is cast to SacComponent to reach its providers; any other component type
        // fails here with ClassCastException.
        val component = SACApplication.getInstance().appComponent as SacComponent
        viewModelFactory = component.viewModelFactoryProvider.get()
        biometricsHelper = component.biometricsHelperProvider.get()
        jalmeMex = component.jalmeMexProvider.get()
        // The factory has to be fetched before this line, and the provider keeps the view model
        // across configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory).get(AppPasswordViewModel::class.java)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back sends the whole task to the background, so the lock cannot be skipped.
                moveTaskToBack(true)
            }
        })

        binding = DataBindingUtil.setContentView(this, R.layout.fragment_app_password)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this

        // The observers follow this activity's lifecycle, so values arrive only while it is
        // started and the subscriptions end on destroy.
        viewModel.errorMessage.observe(this, PasswordActivityCallback(this, 0)::invoke)
        viewModel.logonSucceeded.observe(this, PasswordActivityCallback(this, 1)::invoke)
        viewModel.isBusy.observe(this, PasswordActivityCallback(this, 2)::invoke)
        viewModel.resetRequired.observe(this, PasswordActivityBooleanCallback(this, 0)::invoke)
        viewModel.pendingFlag.observe(this, PasswordActivityBooleanCallback(this, 1)::invoke)
        viewModel.logonFailed.observe(this, PasswordActivityToggleCallback(this, 0)::invoke)
        viewModel.biometricsEnabled.observe(this, PasswordActivityToggleCallback(this, 1)::invoke)

        // A RESET state found at start prompts at once, as on the password screen.
        if (AppPasswordUtils.getPasscodeState() == PasscodeState.RESET) {
            getResetDialog().show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Keeps the lock screen out of screenshots and the recent-apps preview.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    private fun handleErrorMessage(errorMessagePair: Pair<Boolean, String>) {
        // Only a flagged message with text is shown. Resetting the flag to false afterwards keeps
        // LiveData from showing the same error again when it hands its last value to a new
        // observer.
        if (errorMessagePair.first && errorMessagePair.second.isNotEmpty()) {
            val snackbar = Snackbar.make(binding.root, errorMessagePair.second, Snackbar.LENGTH_LONG)
            snackbar.setAction(resources.getString(R.string.dismiss)) { ignoreSnackBarClick(it) }
            snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.warning))
            // Setting 5000 ms here replaces the LENGTH_LONG passed to make.
            snackbar.duration = 5000
            ActivityHelper.showSnackbar(snackbar)
            viewModel.errorMessage.setValue(Pair(false, ""))
        }
    }

    /**
     * The stores are open once the logon succeeded, so the lock screen finishes and the activity
     * below it comes back.
     */
    private fun handleFinishRequest(logonSucceeded: Boolean) {
        if (logonSucceeded) {
            // The flag is raised before finish, so it is already set when the activity below
            // resumes.
            LifecycleFlags.isReady = true
            finish()
        }
    }

    private fun showContent(isBusy: Boolean) {
        // A false value leaves the title as it is; nothing here hides it again.
        if (isBusy) {
            binding.titleText.visibility = View.VISIBLE
        }
    }

    private fun showResetDialogIfNeeded(showResetDialog: Boolean) {
        if (showResetDialog) {
            getResetDialog().show()
            // Clearing the flag after showing the dialog keeps a redelivered true from opening a
            // second dialog.
            viewModel.resetRequired.setValue(false)
        }
    }

    /**
     * A verified biometric unlock raises the pending flag, which completes the logon.
     */
    private fun handleLoginSuccess(isLogonWithBio: Boolean) {
        if (isLogonWithBio) {
            viewModel.onLogonWithTouchId()
        }
    }

    private fun handleShowWarningRequest(shouldShowWarning: Boolean) {
        if (shouldShowWarning) {
            showWarning()
            // Clearing logonFailed after the warning keeps a redelivered value from opening a
            // second warning.
            viewModel.logonFailed.setValue(false)
        }
    }

    private fun handleBiometricsEnable(shouldAuthenticate: Boolean) {
        if (shouldAuthenticate) {
            // With the main executor, the biometric callbacks run on the UI thread, where setValue
            // on LiveData is allowed.
            val biometricPrompt = BiometricPrompt(
                this,
                ContextCompat.getMainExecutor(this),
                PasswordActivityBiometricCallback(this, viewModel, biometricsHelper, "")
            )
            // When the prompt cannot start, biometrics is switched off and a generic error is
            // posted, which handleErrorMessage shows as a snackbar.
            if (!BiometricPasscodeManager.authenticateBiometric(biometricPrompt, biometricsHelper.buildPromptInfo())) {
                viewModel.biometricsEnabled.setValue(false)
                viewModel.errorMessage.setValue(Pair(true, getString(R.string.no_error_description)))
            }
        }
    }

    private fun getResetDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setMessage(getString(R.string.msg_reset_app))
        // Not cancelable: the dialog only closes through OK, and closing it resets the app.
        builder.setCancelable(false)
        builder.setOnDismissListener(PasswordDismissListener(1, this))
        // OK only dismisses the dialog; what follows is left to the dismiss listener set above.
        builder.setPositiveButton(getString(R.string.ok)) { dialog, which -> dismissResetDialog(dialog, which) }
        return builder.create()
    }

    private fun showWarning() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(getString(R.string.reset_app))
        builder.setMessage(getString(R.string.warning_get_started))
        // Cancel only dismisses and leaves the lock screen up; only the positive button resets the
        // app.
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, which -> dismissWarningDialog(dialog, which) }
        builder.setPositiveButton(getString(R.string.log_off_continue)) { dialog, which ->
            onShowWarningConfirmed(dialog, which)
        }
        builder.create().show()
    }

    private fun onShowWarningConfirmed(dialog: DialogInterface, which: Int) {
        // The lock screen finishes first, then AppPasswordUtils resets the app and JalmeMex is
        // reset before the restart is requested.
        finish()
        AppPasswordUtils.resetApplication()
        jalmeMex.reset()
        AppRestarter.restartApplication(this)
    }

    /**
     * The app is reset before the connection screen starts; the task is finished a second later,
     * once that screen is up.
     */
    private fun onResetDialogCancelled(dialog: DialogInterface) {
        // The delayed task runs only after this method returns. finishAffinity closes this
        // activity and those below it with the same affinity, not the ConnectionActivity started
        // on top of it.
        Handler(Looper.getMainLooper()).postDelayed({ finishAffinityTask(this) }, 1000)
        AppPasswordUtils.resetApplication()
        startActivity(Intent(this, ConnectionActivity::class.java))
    }

    /**
     * These wrappers take the activity as a parameter, so code outside it can reach its private
     * handlers.
     */
    companion object {
        // Static forms of the handlers above, called by this package's callback classes.
        @JvmStatic
        fun handleErrorMessage(activity: PasswordActivity, errorMessagePair: Pair<Boolean, String>): Any =
            activity.handleErrorMessage(errorMessagePair)

        @JvmStatic
        fun handleFinishRequest(activity: PasswordActivity, logonSucceeded: Boolean): Any =
            activity.handleFinishRequest(logonSucceeded)

        @JvmStatic
        fun showContent(activity: PasswordActivity, isBusy: Boolean): Any = activity.showContent(isBusy)

        @JvmStatic
        fun showResetDialogIfNeeded(activity: PasswordActivity, showResetDialog: Boolean): Any =
            activity.showResetDialogIfNeeded(showResetDialog)

        @JvmStatic
        fun handleLoginSuccess(activity: PasswordActivity, isLogonWithBio: Boolean): Any =
            activity.handleLoginSuccess(isLogonWithBio)

        @JvmStatic
        fun handleShowWarningRequest(activity: PasswordActivity, shouldShowWarning: Boolean): Any =
            activity.handleShowWarningRequest(shouldShowWarning)

        @JvmStatic
        fun handleBiometricsEnable(activity: PasswordActivity, shouldAuthenticate: Boolean): Any =
            activity.handleBiometricsEnable(shouldAuthenticate)

        @JvmStatic
        fun onResetDialogCancelled(activity: PasswordActivity, dialog: DialogInterface) =
            activity.onResetDialogCancelled(dialog)

        @JvmStatic
        fun onShowWarningConfirmed(activity: PasswordActivity, dialog: DialogInterface, which: Int) =
            activity.onShowWarningConfirmed(dialog, which)

        @JvmStatic
        fun finishAffinityTask(activity: PasswordActivity) = activity.finishAffinity()

        @JvmStatic
        fun dismissWarningDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissResetDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /**
         * Empty on purpose: tapping a snackbar action already dismisses the snackbar.
         */
        @JvmStatic
        fun ignoreSnackBarClick(view: View) {
        }
    }
}
