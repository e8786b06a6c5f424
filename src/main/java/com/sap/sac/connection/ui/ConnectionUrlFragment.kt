/*
 * Collects a server URL, passes it to ConnectionUrlViewModel through urlText, and routes the user
 * based on the view model's LiveData. The routes are the basic-auth screen, an OAuth authorization
 * request in a custom tab, a trust-handling screen on reconnect, or the passcode, tour or home
 * screens after login. The starting URL can come from the saved connection, a stored reset URL
 * after logout, the jalmeMex host, or a managed-configuration URL, which also locks the field.
 * State is shared through the ConnectionState.shared singleton, the host ConnectionActivity's
 * isChromeCustomTabRunning flag and SharedPreferences. Injection and view model creation happen in
 * onCreateView, before onViewCreated registers the observers.
 */
package com.sap.sac.connection.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.compliance.CcslChecker
import com.google.android.material.snackbar.Snackbar
import com.sap.sac.HomeActivity
import com.sap.epm.fpa.R
import com.sap.sac.apppassword.AppPasswordUtils
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.apptour.AppTourStore
import com.sap.sac.connection.ConnectionActivity
import com.sap.sac.connectionmanager.AuthConfig
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.ManagedConfiguration
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.utils.ViewState
import app.databinding.ConnectionUrlBinding
import app.jalmemex.JalmeMex
import app.di.SacComponent
import app.di.ViewModelFactory
import app.features.FeatureFlags
import logging.LoggerProvider
import app.scheduling.timeout.ActivityHelper
import java.util.UUID
import javax.inject.Inject
import app.util.initLoadingIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Both delays are in milliseconds and are passed to postDelayed after a logout tab is launched.
 * The reestablish delay is used when jalmeMex has a link, and the instant delay in the other two
 * cases.
 */
private const val CHROME_TAB_DELAY_INSTANT_MS: Long = 4000
private const val CHROME_TAB_DELAY_REESTABLISH: Long = 8000
/**
 * Preferences file and keys read in onViewCreated to decide whether to prefill and reconnect with
 * a stored URL after logout.
 */
private const val RESET_PREF = "RESET_PREF"
private const val SHOULD_LOGOUT = "SHOULD_LOGOUT"
private const val RESET_URL = "RESET_URL"

class ConnectionUrlFragment : Fragment() {

    /**
     * Both are assigned in onCreateView, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ConnectionUrlViewModel
    private lateinit var binding: ConnectionUrlBinding
    /**
     * Filled by SacComponent.inject at the start of onCreateView, so they are usable from then on.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var sacDefaultSettings: SelectedStoryHolder
    /**
     * Holds the most recent indefinite snackbar so the connect button or the Done key can dismiss
     * it; it stays null until the first error is shown.
     */
    private var snackbar: Snackbar? = null
    @Inject
    lateinit var connectionManager: ConnectionManager
    @Inject
    lateinit var managedConfiguration: ManagedConfiguration
    @Inject
    lateinit var jalmeMex: JalmeMex

    /**
     * Writes the same message at both debug and info level.
     */
    private fun addLogger(msg: String) {
        LoggerProvider.sLogger.debug(msg, ConnectionUrlFragment::class.java)
        LoggerProvider.sLogger.info(msg, ConnectionUrlFragment::class.java)
    }

    private fun dismissSnackBar() {
        snackbar?.dismiss()
    }

    /**
     * Needs an attached fragment, because a null context cannot be cast to InputMethodManager.
     */
    private fun hideKeyboard() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            view?.windowToken,
            0
        )
    }

    /**
     * Shown when the managed URL differs from the jalmeMex tenant URL. The dialog is not
     * cancellable, so the user must press OK, which resets jalmeMex and drops the story holder's
     * reference to it.
     */
    private fun mdmServerURLPopup() {
        val builder = AlertDialog.Builder(requireContext(), R.style.AppAlertDialog).apply {
            setTitle(getString(R.string.mdm_administrator))
            setMessage(getString(R.string.mdm_administrator_detail))
            setCancelable(false)
            setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                jalmeMex.reset()
                dialog.dismiss()
                sacDefaultSettings.storyUrlHolder.jalmeMex = null
            }


        }
        builder.show()
    }

    /**
     * The default inputType 0 is TYPE_NULL, so a locked field gets no keyboard type; callers that
     * unlock the field pass TYPE_CLASS_TEXT.
     */
    private fun setReadOnly(text: EditText, readOnly: Boolean, inputType: Int = 0) {
        text.isFocusable = !readOnly
        text.isFocusableInTouchMode = !readOnly
        text.inputType = inputType
    }

    private fun setServerUrlCursorPosition() {
        // The !! throws on a null serverUrl; the only caller runs this after checking that the
        // value is non-empty.
        binding.urlInput.setSelection(viewModel.serverUrl.value?.length!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (SACApplication.app.getAppComponent() as SacComponent).inject(this)
        (activity as? ConnectionActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        binding = DataBindingUtil.inflate(inflater, R.layout.connection_url_fragment, container, false)
        // Scoped to this fragment, so the same view model survives configuration changes while the
        // fragment stays.
        viewModel = ViewModelProvider(this, viewModelFactory)[ConnectionUrlViewModel::class.java]
        binding.setViewModel(viewModel)
        // Picks the label text; the login-required branch also hides the indicator's button as a
        // side effect.
        binding.setUrl(
            if (ConnectionState.shared.loginRequired) {
                // When login is required the indicator's button is hidden, and the logon label
                // is shown.
                binding.loadingIndicator.setHidden(true)
                getString(R.string.log_on_url)
            } else {
                getString(R.string.payer_url)
            })
        // Without a lifecycle owner, the binding's LiveData expressions would not update.
        binding.lifecycleOwner = this.viewLifecycleOwner
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Locks the field while paused; onResume unlocks it again.
        setReadOnly(binding.urlInput, true)
    }

    override fun onResume() {
        super.onResume()
        setReadOnly(binding.urlInput, false, InputType.TYPE_CLASS_TEXT)
        val mdmUrl: String = managedConfiguration.serverUrl
        val tenantUrl = "https://" + jalmeMex.host
        if (mdmUrl.isNotEmpty() && jalmeMex.hasLink && mdmUrl == tenantUrl) {
            return
        } else if (mdmUrl.isNotEmpty() && jalmeMex.hasLink && mdmUrl != tenantUrl) {
            // On a mismatch, the popup is shown, the link is marked pending and jalmeMex is reset,
            // and then execution continues with the checks below.
            mdmServerURLPopup()
            jalmeMex.linkPending = true
            jalmeMex.reset()
        }
        // The flag is set in navigateOAuth when a tab is launched, so a resume with it set means
        // the user came back from the tab. The cast assumes a ConnectionActivity host.
        if ((activity as ConnectionActivity).isChromeCustomTabRunning) {
            jalmeMex.reset()

            sacDefaultSettings.storyUrlHolder.jalmeMex = null
            (activity as ConnectionActivity).isChromeCustomTabRunning = false
        }
        activity?.let {
            // Clears FLAG_SECURE so this screen can be captured or shown in recents.
            it.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val connectionState = ConnectionState.shared

        // Focus goes to the field only when no login is pending, matching the hidden indicator in
        // that state.
        if (!connectionState.loginRequired) {
            binding.urlInput.requestFocus()
        }

        viewModel.serverUrl.observe(
            viewLifecycleOwner,
            Observer {
                // Skipping empty values keeps setServerUrlCursorPosition away from its !! on null.
                if (!it.isNullOrEmpty()) {
                    setServerUrlCursorPosition()
                }
                // A server URL pushed by device management locks the field and connects directly
                if (FeatureFlags.isEnabled("FEATURE_MANAGED_CONFIGURATION") &&
                    managedConfiguration.serverUrl.isNotEmpty()
                ) {
                    binding.urlInput.isEnabled = false
                    // Every serverUrl emission while disconnected starts another connection
                    // attempt with the managed URL.
                    if (!connectionManager.isConnected) {
                        viewModel.urlText(managedConfiguration.serverUrl)
                    }
                }
            }
        )

        val connectionArgs = ConnectionUrlFragmentArgs.fromBundle(requireArguments())
        // The error is set before errorMessage is observed below; LiveData delivers its latest
        // value on observe, so it still reaches the snackbar.
        connectionArgs.error?.let { viewModel.errorMessage.value = it }

        val connectionUrl = connectionState.connection.url
        // The saved connection URL is used only when jalmeMex has no host; otherwise the host
        // block below sets the URL.
        if (connectionUrl.isNotBlank()) {
            if (viewModel.jalmeMex.host.isNullOrEmpty()) {
                viewModel.serverUrl.value = connectionUrl
            }
        }
        val isLogout =
            SACApplication.app.getSharedPreferences(RESET_PREF, Context.MODE_PRIVATE)
                .getBoolean(SHOULD_LOGOUT, false)
        if (isLogout && connectionState.loginRequired) {
            val resetUrl =
                SACApplication.app.getSharedPreferences(RESET_PREF, Context.MODE_PRIVATE)
                    .getString(RESET_URL, "https://")
            if (isLogout && resetUrl != "") {
                viewModel.serverUrl.value = resetUrl
                viewModel.urlText(resetUrl.toString())
            }
        } else {
            if (connectionState.loginRequired) {
                viewModel.urlText(viewModel.serverUrl.value.toString())
            }
        }

        val jalmeMex = viewModel.jalmeMex
        val host = jalmeMex.host
        if (!host.isNullOrEmpty()) {
            if (!connectionState.loginRequired) {
                viewModel.serverUrl.value = "https://" + jalmeMex.host
            } else {
                viewModel.serverUrl.value = connectionState.connection.url
            }
            if (this.jalmeMex.hasLink && !connectionState.loginRequired) {
                viewModel.urlText(viewModel.serverUrl.value.toString())
            }
        }

        binding.connectButton.setOnClickListener {
            onConnectClicked()
        }

        // Done repeats the connect button's reset, but leaves the keyboard open. Returning false
        // lets the IME's default handling still run.
        binding.urlInput.setOnEditorActionListener(
            TextView.OnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dismissSnackBar()
                    viewModel.viewState.value = ViewState.IDLE
                    viewModel.urlError.value = ""
                    viewModel.urlText(binding.urlInput.text.toString())
                }
                return@OnEditorActionListener false
            }
        )

        initLoadingIndicator(binding.loadingIndicator.iconView)
        // Cancels an attempt in progress. The job and scope are replaced after cancelling, because
        // a cancelled scope cannot launch coroutines, and later urlText calls would otherwise do
        // nothing.
        binding.loadingIndicator.actionButton.setOnClickListener {
            viewModel.jalmeMex.reset()

            viewModel.defaults.storyUrlHolder.jalmeMex = null
            viewModel.scope.cancel()

            viewModel.loadingVisible.postValue(true)
            viewModel.job.cancel()
            viewModel.job = SupervisorJob()
            viewModel.scope = CoroutineScope(viewModel.job + Dispatchers.IO)
        }

        LoggerProvider.sLogger.info("Trying to check for connection type:", ConnectionUrlFragment::class.java)
        // A true value means the connection type is not OAuth, so the flow goes to basic auth.
        viewModel.connectionTypeFetched.observe(
            viewLifecycleOwner,
            Observer {
                if (it) {
                    navigateToBasicAuth()
                }
            }
        )

        viewModel.authorizing.observe(
            viewLifecycleOwner,
            Observer {
                // isLogout is the value read when the view was created, not when the value is
                // emitted.
                navigateOAuth(isLogout, it)
            }
        )

        viewModel.reconnecting.observe(
            viewLifecycleOwner,
            Observer {
                if (it) {
                    reconnectOnFailure()
                }
            }
        )

        // Emits View visibility constants; anything other than VISIBLE counts as hidden.
        viewModel.progressVisibility.observe(
            viewLifecycleOwner,
            Observer {
                updateLoadingIndicator(it)
            }
        )

        viewModel.passcodeNav.observe(
            viewLifecycleOwner,
            Observer {
                if (it) {
                    navigateAfterPasscode()
                }
            }
        )
        // showSnackBar sets errorMessage back to null, so a message is not shown again when the
        // view is recreated.
        viewModel.errorMessage.observe(
            viewLifecycleOwner,
            Observer {
                showSnackBar(it)
            }
        )
    }

    /**
     * A null value takes the hidden branch. The cast requires the icon's drawable to be
     * Animatable.
     */
    private fun updateLoadingIndicator(visibility: Int?) {
        if (visibility != View.VISIBLE) {
            (binding.loadingIndicator.iconView.drawable as Animatable).stop()
            setReadOnly(binding.urlInput, false, InputType.TYPE_CLASS_TEXT)
        } else {
            (binding.loadingIndicator.iconView.drawable as Animatable).start()
            setReadOnly(binding.urlInput, true)
        }
    }

    private fun checkCcslAcceptance() {
        // This screen is popped whether or not the licence screen follows.
        NavHostFragment.findNavController(this).popBackStack()
        val sharedPref =
            requireContext().getSharedPreferences("CCSL_Prefs", Context.MODE_PRIVATE)
        val isCCSLAccepted =
            sharedPref.getBoolean("CCSL_ACCEPTED", false)
        // The licence screen opens only when CCSL is not yet accepted and the checker says it
        // applies.
        if (!isCCSLAccepted) {
            if (CcslChecker(requireContext()).isCcslApplicable()) {
                NavHostFragment.findNavController(this)
                    .navigate(R.id.action_connectionUrlFragment_to_licence)
            }
        }
    }

    private fun reconnectOnFailure() {
        LoggerProvider.sLogger.info(
            "Connection Failed,Trying to Reconnect:",
            javaClass
        )
        NavHostFragment.findNavController(this)
            .navigate(R.id.action_connectionUrlFragment_to_trustHandleFragment)
        // Resetting the flag keeps the observer from navigating again when the fragment comes
        // back.
        viewModel.reconnecting.value = false
    }

    private fun navigateAfterPasscode() {
        val passcodeState = AppPasswordUtils.getPasscodeState()
        // INIT always leads to the password policy screen. NO_PASSCODE leads there only while
        // passwords are enabled; every other state continues to the tour or home screen.
        if ((
            passcodeState != PasscodeState.INIT &&
                (
                    passcodeState !=
                        PasscodeState.NO_PASSCODE ||
                        !AppPasswordUtils.isPasswordEnabled()
                    )
            )
        ) {
            // With no tour pages, HomeActivity starts and the connection activity finishes;
            // otherwise the tour runs first.
            if (AppTourStore(requireContext()).getPages().isEmpty()) {
                startActivity(Intent(activity, HomeActivity::class.java))
                viewModel.passcodeNav.value = false
                activity?.finish()
            } else {
                NavHostFragment.findNavController(this)
                    .navigate(R.id.action_connectionUrlFragment_to_tourPageFragment)
            }
        } else {
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_connectionUrlFragment_to_passwordPolicyFragment)
        }
    }

    private fun navigateToBasicAuth() {
        LoggerProvider.sLogger.info(
            " Authorization URL fetched,Connection type is Not OAuth,Navigating to Basic Auth Screen:",
            javaClass
        )
        addLogger("Fetch Basic Auth logon details")

        NavHostFragment.findNavController(this)
            .navigate(R.id.action_connectionUrlFragment_to_basicAuthFragment, Bundle())
        // Resets the trigger so a later observation does not navigate again.
        viewModel.connectionTypeFetched.value = false
        viewModel.loadingVisible.value = true
    }

    /**
     * Acts only on true. It builds the authorization request from connectedUrl with
     * response_type=code, client_id, redirect_uri and a random state. The state is also stored in
     * AuthConfig.shared.state, so the value sent can be read back later.
     */
    private fun navigateOAuth(isLogout: Boolean, updatedResult: Boolean) {
        if (updatedResult) {
            val tabsBuilder = CustomTabsIntent.Builder().build()
            // This URI is attached as EXTRA_REFERRER on the custom-tab intent.
            val uri = Uri.parse("2//" + requireContext().packageName)
            tabsBuilder.intent.putExtra(
                Intent.EXTRA_REFERRER,
                uri
            )
            LoggerProvider.sLogger.info(
                "Authorization URL fetched,,Connection type is OAuth,Navigating to OAuth Screen:",
                ConnectionUrlFragment::class.java
            )
            var authUri = Uri.parse(viewModel.connectedUrl)
                .buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", AuthConfig.shared.clientId)
                .appendQueryParameter("redirect_uri", AuthConfig.shared.redirectUri)
                .appendQueryParameter("state", UUID.randomUUID().toString().also { AuthConfig.shared.state = it })
                .build()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = authUri
            // Set before the app hands the user to the browser.
            SACApplication.passcodeCheckSkipped = true
            addLogger("Launching Chrome CustomTab")
            // The custom-tab intent and a plain VIEW intent for authUri must each resolve to an
            // activity; otherwise an error is shown instead.
            if (tabsBuilder.intent.resolveActivity(
                    requireContext().packageManager
                ) != null && intent.resolveActivity(
                    requireContext().packageManager
                ) != null
            ) {
                (getActivity() as ConnectionActivity).isChromeCustomTabRunning = true
                val connectionState = ConnectionState.shared
                // When a login is pending, the tab opens the stored logout URL (empty if none is
                // stored) instead of authUri.
                if (connectionState.loginRequired) {
                    val logOutUrl =
                        SACApplication.app
                            .getSharedPreferences("LOGOUT_PREF", Context.MODE_PRIVATE)
                            .getString("LOGOUT_URL", "")
                    tabsBuilder.launchUrl(
                        requireActivity(),
                        Uri.parse(logOutUrl)
                    )

                    // After logout there are three follow-ups: with a link, ConnectionActivity
                    // restarts after 8000 ms; when ready and the flag is on, the fragment pops
                    // back and reconnects after 4000 ms; otherwise loginRequired clears at once
                    // and the CCSL check runs after 4000 ms. Each posted block does nothing if the
                    // fragment has been detached.
                    if (jalmeMex.hasLink) {
                        val intent = Intent(activity, ConnectionActivity::class.java)
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                if (!isAdded) return@postDelayed
                                connectionState.ready = false
                                connectionState.loginRequired = false
                                startActivity(intent)
                            },
                            CHROME_TAB_DELAY_REESTABLISH
                        )
                    } else if (connectionState.ready && FeatureFlags.isEnabled("Chrome Custom Tab Logout")) {
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                if (!isAdded) return@postDelayed
                                NavHostFragment.findNavController(this).popBackStack()
                                viewModel.urlText(viewModel.serverUrl.value.toString())
                                connectionState.ready = false
                            },
                            CHROME_TAB_DELAY_INSTANT_MS
                        )
                    } else {
                        connectionState.loginRequired = false
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                if (!isAdded) return@postDelayed
                                checkCcslAcceptance()
                            },
                            CHROME_TAB_DELAY_INSTANT_MS
                        )
                    }
                    // After a logout, the URL field is cleared.
                    if (isLogout) {
                        viewModel.serverUrl.value = ""
                    }
                } else {
                    tabsBuilder.launchUrl(
                        requireActivity(),
                        authUri
                    )
                }
            } else {
                viewModel.errorMessage.value =
                    getString(R.string.chrome_not_available)
            }
            // Runs after every launch attempt, including a failed one, so the authorizing observer
            // does not launch again.
            viewModel.authorizing.value = false
            viewModel.loadingVisible.value = true
        }
    }

    private fun showSnackBar(errorMsg: String?) {
        // A null value returns without touching errorMessage. A blank value shows nothing but is
        // still cleared.
        if (errorMsg == null) return
        if (errorMsg.isNotBlank()) {
            snackbar = Snackbar.make(
                binding.rootLayout,
                errorMsg,
                Snackbar.LENGTH_INDEFINITE
            ).apply {
                // The empty lambda still adds the Dismiss button, since a Snackbar dismisses
                // itself when its action is tapped.
                this.setAction(
                    requireActivity().resources.getString(R.string.dismiss)
                ) { }
                this.setActionTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.snackbar_action
                    )
                )
                ActivityHelper.showSnackbar(this)
            }
        }
        viewModel.errorMessage.value = null
    }

    private fun onConnectClicked() {
        dismissSnackBar()
        hideKeyboard()
        LoggerProvider.sLogger.info(
            "User Taps on Connect Button: ",
            ConnectionUrlFragment::class.java
        )
        // Idle state and a blank error are reset before the raw field text is sent to urlText.
        viewModel.viewState.value = ViewState.IDLE
        viewModel.urlError.value = ""
        viewModel.urlText(binding.urlInput.text.toString())
    }
}
