/*
 * Lets the user turn off the app password. The done action in the options menu calls one of two
 * disable methods on DisablePasswordViewModel, chosen by a fragment argument. onCreateView
 * registers four LiveData observers that react to the outcome. They pop the back stack, show a
 * last-attempt warning, show a lockout dialog, or enable and disable the done action. Confirming
 * either dialog resets the application, starts ConnectionActivity and finishes every activity in
 * the task one second later. onCreateOptionsMenu reads viewModel, so it relies on onCreateView
 * having assigned it first.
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
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.sap.epm.fpa.R
import com.sap.sac.connection.ConnectionActivity
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.utils.ViewState
import app.databinding.PasswordFieldBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import app.nav.findNavController

class DisablePasswordFragment : Fragment() {
    /**
     * Assigned in onCreateView from the application's dependency component, just before the view
     * model is created with it.
     */
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var viewModel: DisablePasswordViewModel
    private lateinit var binding: PasswordFieldBinding
    /**
     * Stays null until onCreateOptionsMenu runs, so viewState changes before then are ignored by
     * onViewStateChanged; onCreateOptionsMenu applies the current state itself.
     */
    private var menu: Menu? = null
    /**
     * Read from the fragment arguments in onCreateView; it is false when there are no arguments or
     * the key is absent.
     */
    private var shouldDisableBiometrics :Boolean = false

    /**
     * The getter builds a new dialog on every access. Back and outside taps cannot close it, so
     * the positive button is the only way out. Its dismiss then fires the dismiss listener, which
     * always resets the application.
     */
    private val resetDialog: AlertDialog
        get() {
            val builder = AlertDialog.Builder(requireContext(), R.style.Theme_Fiori_AlertDialog)
            builder.setMessage(getString(R.string.max_number_of_passcode_attempts_exceeded))
            builder.setCancelable(false)
            // The reset runs once the dialog goes away
            builder.setOnDismissListener { dialog ->
                onResetDialogConfirmed(dialog)
            }
            builder.setPositiveButton(getString(R.string.bad_passcode_try_again), DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
            return builder.create()
        }

    /**
     * The getter builds a new dialog on every access. Cancel only dismisses it, while the positive
     * button resets the application through onResetWarningConfirmed.
     */
    private val resetWarningDialog: AlertDialog
        get() {
            val builder = AlertDialog.Builder(requireContext(), R.style.Theme_Fiori_AlertDialog)
            builder.setTitle(getString(R.string.warning))
            builder.setMessage(getString(R.string.last_attempt_warning))
            builder.setNegativeButton(getString(R.string.fiori_cancel), DialogInterface.OnClickListener { dialog, which ->
                dismissWarningDialog(dialog, which)
            })
            builder.setPositiveButton(getString(R.string.disable_app_password), DialogInterface.OnClickListener { dialog, which ->
                onResetWarningConfirmed(dialog, which)
            })
            return builder.create()
        }

    private fun onPopBackRequested(shouldPopBack: Boolean) {
        if (shouldPopBack) {
            findNavController().popBackStack()
        }
    }

    /**
     * Clearing disableInProgress right after showing means the observer's next delivery carries
     * false, so the same emission does not reopen the dialog. That false value comes back into
     * this method and is ignored.
     */
    fun onResetWarningRequested(warningReset: Boolean) {
        if (warningReset) {
            resetWarningDialog.show()
            viewModel.disableInProgress.setValue(false)
        }
    }

    /**
     * Same pattern as the warning: the flag is reset to false after showing, so the dialog appears
     * once per true value.
     */
    private fun onResetRequested(resetRequired: Boolean) {
        if (resetRequired) {
            resetDialog.show()
            viewModel.resetRequired.setValue(false)
        }
    }

    /**
     * The done action is enabled for every state except ERROR, including a null state.
     */
    private fun onViewStateChanged(viewState: ViewState?) {
        menu?.let {
            val disableAction = it.findItem(R.id.menu_action_done)
            disableAction?.setEnabled(
                viewState != ViewState.ERROR
            )
        }
    }

    /**
     * The finish is posted to the main looper before the reset and startActivity run. It therefore
     * fires about one second after both have completed on the main thread.
     */
    private fun resetAndLaunchConnectionActivity() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ onFinishAffinityRequested() }, android.text.format.DateUtils.SECOND_IN_MILLIS)
        AppPasswordUtils.resetApplication()

        val intent = Intent(
            activity,
            ConnectionActivity::class.java
        )
        activity?.startActivity(intent)
    }

    private fun onFinishAffinityRequested() {
        activity?.finishAffinity()
    }

    private fun onResetDialogConfirmed(dialog: DialogInterface) {
        resetAndLaunchConnectionActivity()
    }

    private fun onResetWarningConfirmed(dialog: DialogInterface, which: Int) {
        resetAndLaunchConnectionActivity()
    }

    /**
     * The menu is kept for later viewState updates, and the enabled flag is set from the current
     * value, because the observer may already have fired while menu was null.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_app_lock, menu)
        this.menu = menu
        menu.findItem(R.id.menu_action_done)?.setEnabled(
            viewModel.viewState.value != ViewState.ERROR
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call the fragment would not receive onCreateOptionsMenu, and there would be
        // no done action.
        setHasOptionsMenu(true)

        viewModelFactory = (SACApplication.app().appComponent as SacComponent).viewModelFactoryProvider.get()

        // Scoped to this fragment's viewModelStore, so the same view model instance is returned
        // for as long as that store is kept.
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory, defaultViewModelCreationExtras)[DisablePasswordViewModel::class.java]

        binding = DataBindingUtil.inflate(inflater, R.layout.disable_password_fragment, container, false)
        binding.item = viewModel
        binding.setLifecycleOwner(this.getViewLifecycleOwner())

        val args = arguments
        shouldDisableBiometrics = args != null && args.getBoolean("shouldDisableBiometrics")

        // Observers are bound to the view lifecycle and are removed when the view is destroyed.
        viewModel.passcodeDisabled.observe(viewLifecycleOwner) { onPopBackRequested(it) }
        viewModel.disableInProgress.observe(viewLifecycleOwner) { onResetWarningRequested(it) }
        viewModel.resetRequired.observe(viewLifecycleOwner) { onResetRequested(it) }
        viewModel.viewState.observe(viewLifecycleOwner) { onViewStateChanged(it) }

        return binding.root
    }

    /**
     * Both branches pass the fragment's view. The result comes from the Fragment base method,
     * which returns false, so the selection is not reported as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_action_done) {
            if(shouldDisableBiometrics) {
                viewModel.disablePasscodeWithoutBiometrics(view)
            } else {
                viewModel.disablePasscode(view)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        // Static forms of the handlers above, called by the app's callback classes.
        @JvmStatic
        fun onPopBackRequested(fragment: DisablePasswordFragment, shouldPopBack: Boolean): Any =
            fragment.onPopBackRequested(shouldPopBack)

        @JvmStatic
        fun onViewStateChanged(fragment: DisablePasswordFragment, viewState: ViewState?): Any =
            fragment.onViewStateChanged(viewState)

        @JvmStatic
        fun onResetRequested(fragment: DisablePasswordFragment, resetRequired: Boolean): Any =
            fragment.onResetRequested(resetRequired)

        @JvmStatic
        fun onResetDialogConfirmed(fragment: DisablePasswordFragment, dialog: DialogInterface) =
            fragment.onResetDialogConfirmed(dialog)

        @JvmStatic
        fun onResetWarningConfirmed(fragment: DisablePasswordFragment, dialog: DialogInterface, which: Int) =
            fragment.onResetWarningConfirmed(dialog, which)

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
