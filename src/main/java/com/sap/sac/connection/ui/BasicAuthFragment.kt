/*
 * Shows a sign-in screen that collects a server, a username and a password and hands them to
 * BasicAuthViewModel.connect, from either the submit button or the keyboard's done action. The
 * fragment then reacts to the view model's LiveData: connectEnabled drives the toolbar loading
 * animation, errorMessage becomes an indefinite snackbar, and connected picks the next screen.
 * Dependencies come from the application component in onCreateView, so binding and viewModel exist
 * before onViewCreated attaches listeners. Back presses and the toolbar action both dismiss any
 * snackbar and pop the back stack.
 */
package com.sap.sac.connection.ui

import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.sap.sac.HomeActivity
import com.sap.epm.fpa.R
import com.sap.sac.apppassword.AppPasswordUtils
import com.sap.sac.apptour.AppTourStore
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.lifecyclemanager.SACApplication
import app.databinding.AbstractBasicAuthBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.jalmemex.JalmeMex
import app.scheduling.timeout.ActivityHelper
import app.util.initLoadingIndicator
import logging.LoggerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class BasicAuthFragment : Fragment() {
    private lateinit var binding: AbstractBasicAuthBinding
    private lateinit var viewModel: BasicAuthViewModel
    lateinit var sacViewModelFactory: ViewModelFactory

    lateinit var jalmeMex: JalmeMex
    /**
     * Holds the last error snackbar so dismissSnackBar can hide it before a new attempt or
     * navigation; it stays null until the first error is shown.
     */
    private var snackbar: Snackbar? = null

    internal fun dismissSnackBar() {
        snackbar?.let {
            it.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast throws ClassCastException if the application component is not a SacComponent.
        val component = SACApplication.app.getAppComponent() as SacComponent
        sacViewModelFactory = component.viewModelFactoryProvider.get()

        jalmeMex = component.userDataProvider.get()

        binding = DataBindingUtil.inflate(
            inflater, R.layout.basic_auth_fragment, container, false
        )
        // Scoped to this fragment, so the same view model and its request survive configuration
        // changes while the view is rebuilt.
        viewModel = ViewModelProvider(this, sacViewModelFactory)[BasicAuthViewModel::class.java]

        binding.setViewModel(viewModel)
        binding.setSubtitle(getString(R.string.basic_auth_description))
        // Lets LiveData bound in the layout update the views and stop when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        // Tied to viewLifecycleOwner, so the callback is removed with the view; while enabled it
        // consumes back presses instead of the activity's default handling.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                dismissSnackBar()
                findNavController().popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callback
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.submitButton.setOnClickListener {
            dismissSnackBar()
            viewModel.connect(
                binding.serverField.text.toString(),
                binding.usernameField.text.toString(),
                binding.passwordField.text.toString()
            )
        }

        initLoadingIndicator(binding.toolbarLayout.iconView)

        binding.toolbarLayout.actionButton.setOnClickListener {
            dismissSnackBar()
            findNavController().popBackStack()
        }
        LoggerProvider.sLogger.log(
            "Basic Auth Screen Displayed:",
            BasicAuthFragment::class.java
        )

        // Cancel the running request and start over with a fresh job and scope
        binding.fab.setOnClickListener {
            viewModel.requestCancelled.value = true
            viewModel.scope.cancel()
            viewModel.job.cancel(null)
            // A cancelled job cannot start new children, so without a fresh SupervisorJob and
            // scope, coroutines later launched in viewModel.scope would be cancelled at once.
            viewModel.job = SupervisorJob()
            viewModel.scope = CoroutineScope(viewModel.job + Dispatchers.Main)
        }

        binding.passwordField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dismissSnackBar()
                viewModel.connect(
                    binding.serverField.text.toString(),
                    binding.usernameField.text.toString(),
                    binding.passwordField.text.toString()
                )
            }
            // Returning false leaves the action unconsumed, so the keyboard's default done
            // handling still runs.
            false
        }
        binding.passwordField.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focusing any of the three fields clears the shown error state.
                viewModel.clearError()
            }
        }
        binding.serverField.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.clearError()
            }
        }
        binding.usernameField.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.clearError()
            }
        }
        viewModel.connected.observe(viewLifecycleOwner) { connected ->
            if (connected) {
                // Goes to session timeout setup when the passcode is still INIT, or when there is
                // no passcode but password protection is enabled; otherwise the app tour or the
                // home screen follows.
                if (AppPasswordUtils.getPasscodeState() == PasscodeState.INIT || (AppPasswordUtils.getPasscodeState() == PasscodeState.NO_PASSCODE && AppPasswordUtils.isPasswordEnabled())) {
                    findNavController().navigate(R.id.session_timeout_fragment, null, null)
                } else {
                    if (AppTourStore(requireContext()).getPages()
                            .isNotEmpty()
                    ) {
                        findNavController().navigate(R.id.app_tour_dialog_fragment, null, null)
                        // Leaves connected true and the activity open, so the tour dialog decides
                        // what follows.
                        return@observe
                    }
                    startActivity(Intent(activity, HomeActivity::class.java))
                    // Resetting connected before finishing keeps a redelivered true value from
                    // starting HomeActivity twice.
                    viewModel.connected.value = false
                    activity?.finish()
                }
            }
        }

        viewModel.connectEnabled.observe(viewLifecycleOwner) {
            // A value of exactly 0 starts the toolbar icon animation; null or any other number
            // stops it. The cast fails if the icon drawable is not Animatable.
            if (it != null && it == 0) {
                (binding.toolbarLayout.iconView.drawable as Animatable).start()
            } else {
                (binding.toolbarLayout.iconView.drawable as Animatable).stop()
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it.isNotBlank()) {
                    snackbar = Snackbar.make(
                        binding.container,
                        it,
                        Snackbar.LENGTH_INDEFINITE
                    ).apply {
                        setAction(
                            requireActivity().resources.getString(R.string.generic_ok)
                        ) { }
                        setBackgroundTint(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.errorColor
                            )
                        )
                    }
                    snackbar?.let { ActivityHelper.showSnackbar(it) }
                }
                // Consumes the message so a re-attached observer does not show it again; blank
                // messages are consumed without showing a snackbar.
                viewModel.errorMessage.value = null
            }
        }
    }
}
