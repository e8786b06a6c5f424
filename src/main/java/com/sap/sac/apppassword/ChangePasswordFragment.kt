/*
 * Runs the change-password screen. It gets a PasswordSettingViewModel2 from the application
 * component's factory, binds it to the inflated layout and reacts to its LiveData flags. Each flag
 * observer acts only when the flag turns true, then writes false back, so each event is handled
 * once. passcodeValid shows or hides the confirm menu item, which calls changePasscode, and on
 * tablets it resizes the window. Both reset dialogs end in resetAndLaunchConnectionActivity, which
 * resets the app, starts ConnectionActivity and finishes the task one second later.
 */
package com.sap.sac.apppassword

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.sap.epm.fpa.R
import com.sap.sac.connection.ConnectionActivity
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.utils.SACKeyboardTriggerListener
import app.databinding.PasswordBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import app.nav.findNavController

class ChangePasswordFragment : Fragment() {
    private lateinit var binding: PasswordBinding
    private lateinit var viewModel: PasswordSettingViewModel2
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Set in onViewCreated only when the fragment has an activity; it stays null otherwise.
     */
    private var changePasswordKeyboardBehaviour: SACKeyboardTriggerListener? = null
    /**
     * Kept so that later passcodeValid changes can toggle the confirm item; it is null until
     * onCreateOptionsMenu runs, which is why handleKeyboardVisibility null-checks it.
     */
    private var menu: Menu? = null

    private fun getResetDialog(): AlertDialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.SACAlertDialogStyle)
        builder.setMessage(R.string.forgotten_passcode_app_reset_warning)
        // Not cancelable, so the cancel listener does not fire from back press or outside touch;
        // the OK button cancels the dialog, which fires the cancel listener.
        builder.setCancelable(false)
        // Reached only through the OK button's cancel() call, because the dialog is not cancelable
        // by the user.
        builder.setOnCancelListener { onResetDialogCancelled(it) }
        builder.setPositiveButton(
            R.string.forgotten_passcode_ok
        ) { di: DialogInterface, _: Int -> di.cancel() }
        return builder.create()
    }

    /**
     * The dialog argument is ignored; the dialog only triggers the reset.
     */
    private fun onResetDialogCancelled(di: DialogInterface) {
        resetAndLaunchConnectionActivity()
    }

    private fun getResetWarningDialog(): AlertDialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.SACAlertDialogStyle)
        builder.setTitle(R.string.forgot_password)
        builder.setMessage(R.string.forgotten_passcode_reset_warning)

        // Dismiss just closes the warning; nothing is reset.
        builder.setNegativeButton(
            R.string.dismiss_button, ::dismissResetWarningDialog
        )
        // The fixed 0 stands in for the button index, which onResetWarningConfirmed ignores.
        builder.setPositiveButton(
            R.string.proceed
        ) { di: DialogInterface, _: Int ->
            onResetWarningConfirmed(
                di, 0
            )
        }
        return builder.create()
    }

    private fun onResetWarningConfirmed(di: DialogInterface, i: Int) {
        resetAndLaunchConnectionActivity()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_password_setting, menu)
        this.menu = menu
        val internalConfirmItem = menu.findItem(R.id.menu_password_setting_confirm)
        // The menu can be built after passcodeValid has already emitted, so the item's visibility
        // is set from the current value, and null counts as hidden.
        internalConfirmItem.isVisible = viewModel.passcodeValid.value ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)

        // use the view model factory from the application component plus view model store and creation extras
        // to construct the view model via the default Android mechanisms
        viewModelFactory =
            (SACApplication.getInstance().appComponent as SacComponent).viewModelFactoryProvider.get()
        // The store and creation extras come from this fragment, so the view model is scoped to
        // this fragment's view model store.
        val viewModelProvider = ViewModelProvider(
            store = viewModelStore,
            factory = viewModelFactory,
            defaultCreationExtras = defaultViewModelCreationExtras,
        )
        viewModel = viewModelProvider[PasswordSettingViewModel2::class.java]
        binding = PasswordBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Without a lifecycle owner, the layout's bindings would not follow the view model's
        // LiveData.
        binding.lifecycleOwner = viewLifecycleOwner

        viewModel.passcodeChanged.observe(viewLifecycleOwner, ::navigateBackOnSuccess)
        viewModel.showReset.observe(viewLifecycleOwner, ::showResetDialog)
        viewModel.resetRequired.observe(viewLifecycleOwner, ::showResetWarningDialog)
        viewModel.passcodeValid.observe(viewLifecycleOwner, ::handleKeyboardVisibility)
        return binding.root
    }

    private fun showResetDialog(showDialog: Boolean) {
        if (showDialog) {
            getResetDialog().show()
            // Writing false re-triggers this observer with false, which falls through without
            // showing a second dialog.
            viewModel.showReset.value = false
        }
    }

    fun showResetWarningDialog(showWarning: Boolean) {
        if (showWarning) {
            getResetWarningDialog().show()
            viewModel.resetRequired.value = false
        }
    }

    private fun navigateBackOnSuccess(passcodeChanged: Boolean) {
        if (passcodeChanged) {
            findNavController().navigateUp()
            // Cleared after navigating, so a later true value navigates again.
            viewModel.passcodeChanged.value = false
        }
    }

    private fun handleKeyboardVisibility(passcodeValid: Boolean) {
        menu?.let { it.findItem(R.id.menu_password_setting_confirm).isVisible = passcodeValid }
        if (passcodeValid) {
            // Focus moves to the new-password field before the tablet window is enlarged for the
            // keyboard.
            binding.newPasswordField.requestFocus()
            onKeyboardOpened()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the flag set by onKeyboardOpened and restores the closed-keyboard size, so the
        // host window does not keep the keyboard layout.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        onKeyboardClosed()
    }

    private fun onKeyboardClosed() {
        // On tablets only, the window gets half the display width and 90% of its height, e.g.
        // 1600x2560 becomes 800x2304 (integer division).
        if (resources.getBoolean(R.bool.isTablet)) {
            activity?.window?.setLayout(
                resources.displayMetrics.widthPixels / 2,
                resources.displayMetrics.heightPixels * 9 / 10
            )
        }
    }

    private fun onKeyboardOpened() {
        if (resources.getBoolean(R.bool.isTablet)) {
            activity?.window?.apply {
                // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, and the
                // height is halved, e.g. 2560 becomes 1280, while the keyboard is up.
                setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
                setLayout(
                    resources.displayMetrics.widthPixels / 2,
                    resources.displayMetrics.heightPixels / 2,
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_password_setting_confirm -> viewModel.changePasscode()
        }
        // Always defers to super after handling confirm, so the confirm item does not report
        // itself as consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            val listener = SACKeyboardTriggerListener(it)
            // Observed with viewLifecycleOwner, so status callbacks stop when the view is
            // destroyed.
            listener.observe(viewLifecycleOwner, ::onKeyboardStatusChanged)
            changePasswordKeyboardBehaviour = listener
        }
    }

    private fun onKeyboardStatusChanged(keyboardState: SACKeyboardTriggerListener.Status) {
        // Only CLOSED is handled here; the open-keyboard layout is driven by passcodeValid in
        // handleKeyboardVisibility.
        if (keyboardState == SACKeyboardTriggerListener.Status.CLOSED) {
            onKeyboardClosed()
        }
    }

    private fun resetAndLaunchConnectionActivity() {
        // Finish the whole task shortly after the connection activity has been started
        Handler(Looper.getMainLooper()).postDelayed(::finishActivityAffinity, 1000)

        AppPasswordUtils.resetApplication()
        val intent = Intent(activity, ConnectionActivity::class.java)
        activity?.startActivity(intent)
    }

    private fun finishActivityAffinity() {
        activity?.finishAffinity()
    }

    companion object {
        // Static forms of the handlers above, called by the app's callback classes.
        @JvmStatic
        fun navigateBackOnSuccess(fragment: ChangePasswordFragment, passcodeChanged: Boolean): Any =
            fragment.navigateBackOnSuccess(passcodeChanged)

        @JvmStatic
        fun handleKeyboardVisibility(fragment: ChangePasswordFragment, passcodeValid: Boolean): Any =
            fragment.handleKeyboardVisibility(passcodeValid)

        @JvmStatic
        fun showResetDialog(fragment: ChangePasswordFragment, showDialog: Boolean): Any =
            fragment.showResetDialog(showDialog)

        @JvmStatic
        fun onKeyboardStatusChanged(fragment: ChangePasswordFragment, keyboardState: SACKeyboardTriggerListener.Status): Any =
            fragment.onKeyboardStatusChanged(keyboardState)

        @JvmStatic
        fun onResetDialogCancelled(fragment: ChangePasswordFragment, di: DialogInterface) =
            fragment.onResetDialogCancelled(di)

        @JvmStatic
        fun onResetWarningConfirmed(fragment: ChangePasswordFragment, di: DialogInterface, i: Int) =
            fragment.onResetWarningConfirmed(di, i)

        @JvmStatic
        fun finishActivityAffinity(fragment: ChangePasswordFragment) = fragment.finishActivityAffinity()

        @JvmStatic
        fun dismissResetDialog(di: DialogInterface, i: Int) {
            di.dismiss()
        }

        /**
         * Used as the warning dialog's negative-button listener through a function reference.
         */
        @JvmStatic
        fun dismissResetWarningDialog(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
