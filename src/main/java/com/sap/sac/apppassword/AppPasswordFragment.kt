/*
 * Gates entry to the app behind a password screen: the fragment renders the AppPasswordViewModel
 * through data binding and reacts to its LiveData flags. A successful logon navigates home, and a
 * failed logon shows a warning that can wipe and restart the app. A reset flag, or a stored RESET
 * passcode state, shows a dialog whose dismissal wipes the app and relaunches ConnectionActivity.
 * Most handlers set their flag back to false after acting, so a replayed value does not show the
 * same UI again.
 */
package com.sap.sac.apppassword

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.google.android.material.snackbar.Snackbar
import com.sap.epm.fpa.R
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.connection.ConnectionActivity
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.AppRestarter
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SACSessionManager
import app.databinding.AbstractAppPasswordBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import app.passcode.BiometricPasscodeManager
import app.jalmemex.JalmeMex
import app.scheduling.timeout.ActivityHelper

class AppPasswordFragment : Fragment() {
    private lateinit var binding: AbstractAppPasswordBinding
    private lateinit var viewModel: AppPasswordViewModel
    lateinit var sacSessionManager: SACSessionManager
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var appHandler: AppRestarter
    lateinit var jalmeMex: JalmeMex
    lateinit var encryptionManager: BiometricPasscodeManager
    lateinit var biometricsHelper: BiometricsHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (SACApplication.instance.appComponent as SacComponent).inject(this)

        viewModel = ViewModelProvider(
            this@AppPasswordFragment,
            viewModelFactory
        ).get()
        // Back never pops this screen. The whole task is moved to the background instead.
        activity?.onBackPressedDispatcher?.addCallback(this@AppPasswordFragment,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().moveTaskToBack(true)
                }
            },)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = AbstractAppPasswordBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel


        // The layout binds to viewModel LiveData, and it only updates once it has a lifecycle
        // owner.
        binding.lifecycleOwner = viewLifecycleOwner
        // Observers are tied to the view lifecycle, so they are removed with the view and
        // registered again on each onCreateView.
        viewModel.logonSucceeded.observe(viewLifecycleOwner, ::handleNavigationChanged)
        viewModel.logonFailed.observe(viewLifecycleOwner, ::handleShowWarningChanged)
        viewModel.resetRequired.observe(viewLifecycleOwner, ::handleResetDialogChanged)
        viewModel.isBusy.observe(viewLifecycleOwner, ::handleContentVisibility)

        // This check is independent of resetRequired: a persisted RESET state shows the dialog as
        // soon as the view is created.
        if (AppPasswordUtils.getPasscodeState() == PasscodeState.RESET) {
            getResetDialog().show()
        }
        viewModel.biometricsEnabled.observe(viewLifecycleOwner, ::handleBiometricAuthChanged)
        viewModel.errorMessage.observe(viewLifecycleOwner, ::handleErrorMessage)
        // When pendingFlag is true, a biometric logon starts through the view model.
        viewModel.pendingFlag.observe(viewLifecycleOwner, ::handleViewModelRefresh)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // FLAG_SECURE blocks screenshots and hides the window contents in the recent-apps view. It
        // is added on each resume and is not cleared in this class.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    private fun handleViewModelRefresh(isLogonWithBio: Boolean) {
        if (isLogonWithBio) {
            viewModel.onLogonWithTouchId()
        }
    }

    /**
     * A false value leaves the title's visibility unchanged. Only true makes it visible.
     */
    private fun handleContentVisibility(isBusy: Boolean) {
        if (isBusy)
            binding.titleText.visibility = View.VISIBLE
    }

    private fun handleShowWarningChanged(shouldShowWarning: Boolean) {
        if (shouldShowWarning) {
            showWarning()
            // LiveData replays its last value to new observers, so leaving this true would show
            // the warning again when the view is recreated.
            viewModel.logonFailed.setValue(false)
        }
    }

    private fun handleErrorMessage(errorMessagePair: Pair<Boolean, String>) {
        // Both parts are required. Pair(true, "") shows nothing and is not cleared, while
        // Pair(true, "Timeout") shows a snackbar and is then cleared to Pair(false, "").
        if (errorMessagePair.first) {
            val message = errorMessagePair.second
            if (message.isNotEmpty()) {
                showSnackBarOnError(message)
                viewModel.errorMessage.setValue(Pair(false, ""))
            }
        }
    }

    fun handleResetDialogChanged(showResetDialog: Boolean) {
        if (showResetDialog) {
            getResetDialog().show()
            viewModel.resetRequired.setValue(false)
        }
    }

    private fun handleNavigationChanged(navigateToHome: Boolean) {
        if (navigateToHome) {
            // The flag is set before navigating, so it is already true when the home destination
            // is created.
            LifecycleFlags.isReady = true
            // popUpTo with inclusive false clears entries above homeFragment if it is on the back
            // stack. Because launchSingleTop is false, a new home instance is pushed.
            findNavController().navigate(R.id.homeFragment, null, navOptions {
                popUpTo(R.id.homeFragment) {
                    inclusive = false
                }
                launchSingleTop = false
            })
        }
    }

    private fun handleBiometricAuthChanged(shouldAuthenticate: Boolean) {
        if (shouldAuthenticate) {
            biometricsHelper.checkBiometrics(
                this@AppPasswordFragment,
                BiometricActions.AUTHENTICATE_BIOMETRICS,
                viewModel,
                "")
        }
    }

    /**
     * The dialog cannot be cancelled, and the OK button only dismisses it. Every way of closing it
     * therefore reaches the dismiss listener, which resets the app.
     */
    private fun getResetDialog(): AlertDialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setMessage(getString(R.string.msg_reset_app))
        builder.setCancelable(false)
        builder.setOnDismissListener(DialogInterface.OnDismissListener {
            onResetDialogDismissed(it)
        })
        builder.setPositiveButton(getString(R.string.ok), DialogInterface.OnClickListener { dialog, which ->
            dismissResetDialog(dialog, which)
        })
        return builder.create()
    }

    private fun onSnackBarAction(view: View) {}

    /**
     * Steps run in this order: finish the activity, clear app state, reset jalmeMex, then restart
     * through appHandler. The dialog and which arguments are unused.
     */
    private fun onWarningConfirmed(dialog: DialogInterface, which: Int) {
        activity?.finish()
        AppPasswordUtils.resetApplication()
        jalmeMex.reset()
        appHandler.restartApplication(requireActivity())
    }

    private fun onResetDialogDismissed(dialog: DialogInterface) {
        resetAndLaunchConnectionActivity()
    }

    /**
     * The intent is built before the activity finishes. The transition is applied both before and
     * after finish, and the new activity starts last.
     */
    private fun resetAndLaunchConnectionActivity() {
        AppPasswordUtils.resetApplication()
        val intent = Intent(activity, ConnectionActivity::class.java)
        activity?.let { ActivityHelper.applyTransition(it) }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        activity?.finish()
        activity?.let { ActivityHelper.applyTransition(it) }
        activity?.startActivity(intent)
    }

    private fun showSnackBarOnError(message: String) {
        val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG)
        // The action callback does nothing. Tapping it only closes the snackbar.
        snackbar.setAction(requireActivity().resources.getString(R.string.dismiss)) {
            onSnackBarAction(it)
        }
        snackbar.setActionTextColor(ContextCompat.getColor(requireContext(), R.color.warning))
        // A duration of 5000 ms overrides the LENGTH_LONG passed to make above.
        snackbar.duration = 5000
        ActivityHelper.showSnackbar(snackbar)
    }

    /**
     * Cancel only closes this dialog. The positive button runs onWarningConfirmed, which wipes and
     * restarts the app.
     */
    private fun showWarning() {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setTitle(getString(R.string.reset_app))
        builder.setMessage(getString(R.string.warning_get_started))
        builder.setNegativeButton(getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which ->
            dismissWarningDialog(dialog, which)
        })
        builder.setPositiveButton(getString(R.string.log_off_continue), DialogInterface.OnClickListener { dialog, which ->
            onWarningConfirmed(dialog, which)
        })
        val dlg: AlertDialog = builder.create()
        dlg.show()
    }

    companion object {
        // Static forms of the handlers above, called by this package's callback classes.
        @JvmStatic
        fun handleErrorMessage(fragment: AppPasswordFragment, errorMessagePair: Pair<Boolean, String>): Any =
            fragment.handleErrorMessage(errorMessagePair)

        @JvmStatic
        fun handleNavigationChanged(fragment: AppPasswordFragment, navigateToHome: Boolean): Any =
            fragment.handleNavigationChanged(navigateToHome)

        @JvmStatic
        fun handleContentVisibility(fragment: AppPasswordFragment, isBusy: Boolean): Any =
            fragment.handleContentVisibility(isBusy)

        @JvmStatic
        fun handleViewModelRefresh(fragment: AppPasswordFragment, isLogonWithBio: Boolean): Any =
            fragment.handleViewModelRefresh(isLogonWithBio)

        @JvmStatic
        fun handleShowWarningChanged(fragment: AppPasswordFragment, shouldShowWarning: Boolean): Any =
            fragment.handleShowWarningChanged(shouldShowWarning)

        @JvmStatic
        fun handleBiometricAuthChanged(fragment: AppPasswordFragment, shouldAuthenticate: Boolean): Any =
            fragment.handleBiometricAuthChanged(shouldAuthenticate)

        @JvmStatic
        fun onResetDialogDismissed(fragment: AppPasswordFragment, dialog: DialogInterface) =
            fragment.onResetDialogDismissed(dialog)

        /**
         * Despite its name, this wrapper runs the full wipe-and-restart in onWarningConfirmed.
         */
        @JvmStatic
        fun onDialogButtonClick(fragment: AppPasswordFragment, dialog: DialogInterface, which: Int) =
            fragment.onWarningConfirmed(dialog, which)

        @JvmStatic
        fun dismissWarningDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissResetDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
