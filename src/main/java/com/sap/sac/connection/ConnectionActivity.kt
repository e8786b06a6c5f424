/*
 * Lets the user pick and open server connections and finishes an OAuth sign-in. onCreate takes the
 * managers and three key-value stores from the dependency graph and sets up the navigation host.
 * decideStartingPage then opens the stores, loads connections and shows the list when the passcode
 * state allows it. Redirects arriving in onNewIntent are parsed after the EULA is accepted,
 * directly or through the EULA result callback. Any setup failure restarts the app from
 * MainActivity.
 */
package com.sap.sac.connection

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.ui.NavigationUI
import com.google.android.material.snackbar.Snackbar
import com.sap.sac.MainActivity
import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity
import com.sap.sac.apppassword.AppPasswordUtils
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.connectionmanager.AuthConfig
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.OAuthConnection
import com.sap.sac.error.ErrorUtils.ErrorFactory
import com.sap.sac.eula.EULAActivity
import com.sap.sac.lifecyclemanager.SACApplication
import app.di.SacComponent
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.LoggerProvider
import storage.KeyValueStore
import app.scheduling.timeout.ActivityHelper

@SuppressLint("GoogleAppIndexingApiWarning")
class ConnectionActivity : SACBaseActivity() {

    var isChromeCustomTabRunning = false

    private lateinit var navController: NavController
    lateinit var scpKeyValueConnectionDBStore: KeyValueStore
    lateinit var scpKeyValueSearchDBStore: KeyValueStore
    lateinit var scpKeyValueListingDBStore: KeyValueStore
    private lateinit var passCodeState: PasscodeState
    /**
     * The callback parses the activity's own intent, which onNewIntent replaced just before
     * launching the EULA screen; any result other than RESULT_OK leaves that redirect unhandled.
     */
    private val getResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK)
                extractAndProceedWithCode(intent)
        }

    override fun isHandlingNullConnection(): Boolean {
        return true
    }

    // Reports true while the navigation host has not been set up yet.
    fun isPasswordScreenInFront(): Boolean {
        return !::navController.isInitialized || navController.currentDestination?.id == R.id.passwordScreen
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (SACApplication.app.getAppComponent() as SacComponent).apply {
            connectionManager = connectionManagerProvider.get()
            sacSessionManager = sessionManagerProvider.get()
            scpKeyValueConnectionDBStore = filterProvider.get()
            scpKeyValueSearchDBStore = storyProvider.get()
            scpKeyValueListingDBStore = remoteStoryProvider.get()
        }
        try {
            setContentView(R.layout.activity_connection)
            passCodeState = AppPasswordUtils.getPasscodeState()
            supportActionBar?.setHomeButtonEnabled(false)
            supportActionBar?.hide()
            // An error_message extra, if present, is shown in an indefinite snackbar whose OK
            // action only dismisses it.
            val appPassword: String? = intent.getStringExtra("error_message")
            if (appPassword != null) {
                val snackbar =
                    Snackbar.make(
                        window.decorView,
                        appPassword,
                        Snackbar.LENGTH_INDEFINITE
                    )
                snackbar.setAction(resources.getString(R.string.ok)) { }
                snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.controlCenterHeader))
                ActivityHelper.showSnackbar(snackbar)
            }
            navController = (supportFragmentManager.findFragmentById(R.id.connection_nav_host_fragment) as NavHostFragment).navController
            NavigationUI.setupActionBarWithNavController(this, navController)
            LoggerProvider.sLogger.debug(" connection activity created", ConnectionActivity::class.java)
            decideStartingPage()
        } catch (e: Exception) {
            LoggerProvider.sLogger.debug(
                " Exception occurred while inflating ConnectionActivity. Resetting Intents.",
                ConnectionActivity::class.java
            )
            if (intent.extras != null)
                intent.replaceExtras(null as Bundle?)
            restartApplication()
        }
    }

    private fun decideStartingPage() {
        // With no passcode set, verification runs with an empty passcode before the stores are
        // opened.
        if (passCodeState == PasscodeState.NO_PASSCODE)
            AppPasswordUtils.verifyPasscode(passCodeState, "")
        // Other passcode states proceed only when SACApplication.cachedBytes is set; otherwise
        // nothing is navigated here and the current destination stays shown.
        if (passCodeState == PasscodeState.INIT || passCodeState == PasscodeState.NO_PASSCODE || SACApplication.cachedBytes != null) {
            // The connection store opens synchronously because loadConnections follows at once,
            // while the listing and search stores open on an IO coroutine and may still be closed
            // when this method returns.
            scpKeyValueConnectionDBStore.open()
            GlobalScope.launch(Dispatchers.IO) {
                scpKeyValueListingDBStore.open()
                scpKeyValueSearchDBStore.open()
            }
            connectionManager.loadConnections()
            val builder = NavOptions.Builder()
            builder.setLaunchSingleTop(false)
            // Destinations above an existing connectionListFragment entry are popped before the
            // list is shown, and the -1 values leave every transition without an animation
            // resource.
            builder.setPopUpTo(
                R.id.connectionListFragment,
                false
            )
            builder.setEnterAnim(-1)
            builder.setExitAnim(-1)
            builder.setPopEnterAnim(-1)
            builder.setPopExitAnim(-1)
            navController.navigate(R.id.connectionListFragment, null, builder.build())

        }
    }

    override fun onNewIntent(intent: Intent) {
        LoggerProvider.sLogger.info("Trying to Connect :", ConnectionActivity::class.java)
        isChromeCustomTabRunning = false
        super.onNewIntent(intent)
        if (applicationContext.getSharedPreferences("EULA_Prefs", MODE_PRIVATE)
                .getBoolean("EULA_ACCEPTED", false)
        )
            extractAndProceedWithCode(intent)
        else {
            // setIntent must precede the EULA launch, because the result callback reads
            // this.intent rather than the parameter.
            this.setIntent(intent)
            getResult.launch(Intent(this, EULAActivity::class.java))
        }
    }

    private fun extractAndProceedWithCode(intent: Intent?) {
        // Extras must be present and non-empty even though code and state come from dataString; a
        // null intent or missing extras falls through to decideStartingPage.
        val dataIsValid = intent?.extras?.isEmpty == false
        if (dataIsValid) {
            val codeParameter = intent?.dataString?.split("code=")?.lastOrNull()
            val code = if (!intent?.dataString.isNullOrEmpty())
                codeParameter?.substringBefore("&state")
            else
                null
            val state = intent?.dataString?.substringAfter("&state=")
            if (!code.isNullOrEmpty() && state == AuthConfig.shared.state) {
                LoggerProvider.sLogger.debug("Authorization code received.", ConnectionActivity::class.java)
                val connectionManager = connectionManager
                // The current connection's user is carried into the OAuth connection, which
                // becomes both the manager's active connection and
                // ConnectionState.shared.connection before it is configured.
                val oldConnection = connectionManager.conn
                val user = oldConnection.getUser()
                connectionManager.conn = connectionManager.oAuthConnection
                ConnectionState.shared.connection = connectionManager.conn
                connectionManager.conn.configure(
                    user,
                    "",
                    null,
                    null,
                    null,
                    null,
                    0,
                    Long.MAX_VALUE,
                    connectionManager,
                    "",
                    null
                )
                // The code is kept in a static field of OAuthConnection before navigating to the
                // service discovery screen.
                OAuthConnection.authorizationCode = code
                navController.navigate(R.id.oAuthServiceDiscoveryScreen)
            } else {
                // On a missing code or a state mismatch the normal start page is restored and the
                // HTTP_403 message from ErrorFactory stays shown until dismissed.
                decideStartingPage()
                var message = ErrorFactory.fromResponse(null, "HTTP_403").message
                val snackbar = Snackbar.make(
                    window.decorView,
                    message,
                    Snackbar.LENGTH_INDEFINITE
                )
                    .setAction(resources.getString(R.string.ok)) { }
                snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.controlCenterHeader))
                ActivityHelper.showSnackbar(snackbar)
            }
        } else
            decideStartingPage()
    }

    private fun restartApplication() {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, and finishAndRemoveTask
        // then also drops this task from recents.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        ActivityHelper.overridePendingTransitionCompat(
            this,
            null,
            3
        )
        finishAndRemoveTask()
    }

    override fun onSupportNavigateUp() =
        navController.navigateUp()

    override fun onResume() {
        super.onResume()
            // Allow screen capture while this activity is shown.
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
