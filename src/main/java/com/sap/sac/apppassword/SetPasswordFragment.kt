/*
 * Hosts the set-password step. It gets its view model from the application component's factory,
 * binds it into the layout, and navigates once the view model reports a set password or a skip.
 * Back presses are consumed while the screen is shown, and FLAG_SECURE is added to the window on
 * each resume. The next screen is the home activity when no app tour pages are stored, and the app
 * tour destination otherwise.
 */
package com.sap.sac.apppassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.sap.sac.HomeActivity
import com.sap.epm.fpa.R
import com.sap.sac.apptour.AppTourStore
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SACSessionManager
import app.databinding.SetPasswordBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import logging.LoggerProvider

class SetPasswordFragment : Fragment() {
    private lateinit var viewModel: SetPasswordViewModel
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var sacSessionManager: SACSessionManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Swallows back presses while this screen is shown
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressCallback(enabled = true))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = SACApplication.getInstance().appComponent as SacComponent
        viewModelFactory = appComponent.viewModelFactoryProvider.get()
        sacSessionManager = appComponent.sessionManagerProvider.get()
        // Scoped to this fragment, so the same instance survives configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory).get(SetPasswordViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<SetPasswordBinding>(
            inflater, R.layout.fragment_set_password, container, false
        )
        binding.viewModel = viewModel
        // Needed for bound LiveData to update the views. Using the view lifecycle stops the
        // observers below when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        // Only a true value navigates; false is ignored.
        viewModel.passwordSetResult.observe(viewLifecycleOwner, ::onNavigateRequested)
        viewModel.passwordSkipped.observe(viewLifecycleOwner) { onSkipClicked(viewModel, it) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Secure-flags the hosting activity's window, which blocks screenshots and display on
        // non-secure screens while the password is entered.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun onNavigateRequested(navigate: Boolean) {
        if (navigate) {
            navigateToNextScreen()
        }
    }

    private fun onSkipClicked(viewModel: SetPasswordViewModel, isSkipped: Boolean) {
        if (isSkipped) {
            hideKeyboard()
            LoggerProvider.sLogger.debug(
                "Skip Application Password is Clicked",
                viewModel::class.java
            )
            navigateToNextScreen()
        }
    }

    private fun navigateToNextScreen() {
        // With no tour pages, HomeActivity starts and this activity finishes, so it is not on the
        // back stack.
        if (AppTourStore(context = requireContext()).getPages().isEmpty()) {
            val intent = Intent(activity, HomeActivity::class.java)
            activity?.startActivity(intent)
            activity?.finish()
        } else {
            try {
                findNavController().navigate(R.id.action_SetPasswordFragment_to_AppTourFragment)
            } catch (ex: IllegalArgumentException) {
                val msg = "Navigation controller is not properly initialized: : " + ex.message
                LoggerProvider.sLogger.error(SetPasswordFragment::class.java, msg)
            }
        }
    }
    // region Functions - handling UI events

    private fun hideKeyboard() {
        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Passing 0 means no hide flags. A null token, when there is no view, simply hides
        // nothing.
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    // endregion

    companion object {
        // Static form of the skip handler, called by the app's callback classes.
        @JvmStatic
        fun onPasswordValidityChanged(fragment: SetPasswordFragment, viewModel: SetPasswordViewModel, isSkipped: Boolean): Any =
            fragment.onSkipClicked(viewModel, isSkipped)
    }
}
