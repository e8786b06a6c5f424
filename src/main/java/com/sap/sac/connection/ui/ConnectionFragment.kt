/*
 * Shows a loading screen while ConnectionViewModel reconnects, then routes on the outcome.
 * onViewCreated starts connect and observes three flags. A true connected leads to the passcode
 * screen, the app tour or HomeActivity, while failed and noNetwork both fall back to the URL
 * connection screen with the pending URL. Each handler resets its flag to false after acting, so
 * the value LiveData replays to a re-created view does not navigate again. Back press and tapping
 * the screen both call disconnect.
 */
package com.sap.sac.connection.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.sap.sac.HomeActivity
import com.sap.epm.fpa.R
import com.sap.sac.apppassword.AppPasswordUtils
import com.sap.sac.apptour.AppTourStore
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.connection.ConnectionActivity
import com.sap.sac.lifecyclemanager.SACApplication
import app.databinding.MessageBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import app.jalmemex.JalmeMex
import app.util.initLoadingIndicator
import logging.LoggerProvider

class ConnectionFragment : Fragment() {

    /**
     * Both fields are set from the application component in onCreateView, so nothing may read them
     * earlier.
     */
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var jalmeMex: JalmeMex
    /**
     * Inflated in onCreateView and bound to the view's lifecycle owner, so bound LiveData stops
     * updating when the view is destroyed.
     */
    lateinit var binding: MessageBinding
    lateinit var viewModel: ConnectionViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Back press disconnects rather than popping; the disconnect outcome drives navigation
        // through the failed observer, as a failed connect does.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.disconnect()
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val sacComponent = SACApplication.app.getAppComponent() as SacComponent
        viewModelFactory = sacComponent.viewModelFactoryProvider.get()
        jalmeMex = sacComponent.userDataProvider.get()
        // The action bar is hidden only when the host is ConnectionActivity; other hosts keep
        // theirs.
        val actionBar = (activity as? ConnectionActivity)?.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(false)
        actionBar?.hide()
        binding = DataBindingUtil.inflate(
            inflater, R.layout.connection_fragment, container, false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setMessage(getString(R.string.loading_connection))
        return binding.root
    }

    override fun onDestroy() {
        // viewModel is assigned only in onViewCreated; without this guard, a fragment destroyed
        // before its view was created would throw on the lateinit access.
        if (::viewModel.isInitialized) {
            viewModel.connected.removeObservers(this)
            viewModel.failed.removeObservers(this)
            viewModel.noNetwork.removeObservers(this)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Clears FLAG_SECURE each time the screen resumes, so this window may be captured even if
        // an earlier screen set the flag.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the view model survives configuration changes but not the
        // fragment's removal.
        viewModel = ViewModelProvider(this, viewModelFactory)[ConnectionViewModel::class.java]
        binding.containerLayout.setOnClickListener { reconnectOnClick(it) }
        // The cast on the next line assumes the icon's drawable is Animatable and throws
        // ClassCastException otherwise.
        initLoadingIndicator(binding.actionView.iconView)
        (binding.actionView.iconView.drawable as Animatable).start()

        // connect runs before the observers are attached, but a result set in between is not lost,
        // since LiveData delivers its latest value when observation starts.
        viewModel.connect()

        // False values are ignored, including the reset written by showFallbackNoConnections.
        viewModel.noNetwork.observe(viewLifecycleOwner) { noNetwork ->
            if (noNetwork) {
                showFallbackNoConnections(shouldShow = noNetwork)
            }
        }

        viewModel.failed.observe(viewLifecycleOwner) { isFailed ->
            showFallbackOnFailure(isFailed)
        }

        viewModel.connected.observe(viewLifecycleOwner) { connected ->
            handlePasscodeRoute(connected)
        }
    }

    private fun addLogger(msg: String) {
        // Without a pending URL, a warning is logged; with one, the URL is appended to the message
        // and logged as an error.
        if (viewModel.pendingUrl.isNullOrEmpty()) {
            LoggerProvider.warn(msg, this::class.java)
            LoggerProvider.info(msg, this::class.java)
        } else {
            LoggerProvider.error(this::class.java, "${msg}${viewModel.pendingUrl}", null)
            LoggerProvider.info("${msg}${viewModel.pendingUrl}", this::class.java)
        }
    }

    private fun showFallbackNoConnections(shouldShow: Boolean) {
        if (shouldShow) {
            addLogger("No saved connections found!! Fallback to Connection URL screen")

            // The pending URL travels under the key "Error"; it may be null or empty when there is
            // none.
            findNavController().navigate(
                R.id.action_connectionFragment_to_urlConnectionFragment,
                bundleOf("Error" to viewModel.pendingUrl),
                null
            )

            // Reset after navigating so the replayed true does not navigate again when the view
            // returns.
            viewModel.noNetwork.value = false
        }
    }

    private fun handlePasscodeRoute(connected: Boolean?) {
        if (connected == true) {
            // Reset before routing, for the same replay reason as the failure handlers.
            viewModel.connected.value = false

            val passcodeState = AppPasswordUtils.getPasscodeState()
            // The passcode screen shows when the state is INIT, or NO_PASSCODE with the app
            // password enabled; NO_PASSCODE with it disabled goes on to the tour check.
            val shouldShowPasscodeScreen =
                (passcodeState == PasscodeState.INIT || (passcodeState == PasscodeState.NO_PASSCODE && AppPasswordUtils.isPasswordEnabled()))

            if (shouldShowPasscodeScreen) {
                findNavController().navigate(
                    R.id.action_connectionFragment_to_passcodeFragment,
                    null,
                    null
                )
            } else {
                // A non-empty page list from AppTourStore sends the user to the walkthrough before
                // the home screen.
                val isShowAppTour = AppTourStore(requireContext()).getPages()
                if (isShowAppTour.isNotEmpty()) {
                    findNavController().navigate(
                        R.id.action_connectionFragment_to_appwalkthrough,
                        null,
                        null
                    )
                } else {
                    // Finishing the activity keeps back from returning to this loading screen.
                    startActivity(Intent(activity, HomeActivity::class.java))
                    activity?.finish()
                }
            }
        }
    }

    private fun showFallbackOnFailure(failed: Boolean?) {
        if (failed == true) {
           addLogger("Connection failed!! Fallback to Connection URL screen")

            // navigate throws IllegalArgumentException when the action is not valid from the
            // current destination, for example if the controller has already left this fragment;
            // the error is logged instead of crashing.
            try {
                findNavController().navigate(
                    R.id.action_connectionFragment_to_urlConnectionFragment,
                    bundleOf("Error" to viewModel.pendingUrl),
                    null
                )
            } catch (e: IllegalArgumentException) {
                val errorMessage = "Navigation exception: ${e.message}"
                LoggerProvider.error(
                    this::class.java,
                    errorMessage,
                    null
                )
            }

            // Reset even when navigation failed, so each failure is handled once.
            viewModel.failed.value = false
        }
    }

    private fun reconnectOnClick(v: View) {
        // A tap makes the same call as back press.
        viewModel.disconnect()
    }

}
