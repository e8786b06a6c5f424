/*
 * Serves as the launch entry point. On create it records the installed version, clearing cookies
 * on the first run, and removes an old UI5 folder. For a VIEW intent with the universal link flag
 * on, it parses the link into StoryUrlViewModel and copies the result into jalmeMex. In the
 * expected orientation, a one-second delayed task on the main-thread handler either shows a
 * jalmeMexAlertDialog dialog or runs tasksAfterDelay, which checks EULA and privacy consent
 * through getResult before handing off to ConnectionActivity. The handler is cleared before each
 * post, on back and on destroy, so at most one delayed start is queued at a time.
 */
package com.sap.sac

import com.sap.epm.fpa.R
import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastSender
import com.google.android.material.snackbar.Snackbar
import com.sap.sac.ccsl.CCSLPrivacyStatementConsentActivity
import com.sap.sac.connection.ConnectionActivity
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.ManagedConfiguration
import com.sap.sac.connectionmanager.NetworkStatus
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.discovery.ResourceSubTypes
import com.sap.sac.eula.EULAActivity
import com.sap.sac.lifecyclemanager.LifecycleFlags as AppLifecycleState
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.story.SACStoryURLModel
import app.di.ViewModelFactory
import app.features.FeatureFlags
import fileutils.UI5FolderComparator
import logging.LoggerProvider
import app.scheduling.timeout.ActivityHelper
import app.compliance.CcslChecker as PrivacyStatementHelper
import app.jalmemex.JalmeMex
import app.jalmemex.JalmeMexAlertDialog
import java.io.File
import java.util.Collections
import javax.inject.Inject

/**
 * Main activity includes ConnectionManager to connect to the server. All the settings related
 * services are loaded here.
 */
class MainActivity : SACBaseActivity() {

    /**
     * Lazily bound to the main looper, so the delayed start posted by handleJalmeMexAndOrientation
     * runs on the UI thread, where dialogs can be shown and activities started.
     */
    private val handler: Handler by lazy{ Handler(Looper.getMainLooper()) }

    /**
     * Registered as a field so it exists before the activity starts, as the Activity Result API
     * requires. An OK result from the EULA or consent screen runs tasksAfterDelay again and moves
     * on to the next check; any other result leaves the activity as it is.
     */
    private val getResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ){
        if(it.resultCode == RESULT_OK){
            tasksAfterDelay()
        }
    }

    /**
     * These injected fields are filled by the inject call in onCreate; reading any of them before
     * that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var sacDefaultSettings: SelectedStoryHolder

    @Inject
    lateinit var managedConfiguration: ManagedConfiguration

    /**
     * Carries the parsed link outcome (story id, page id, loading and invalid flags, opened flag)
     * from parseUniversalLinkIntent to the delayed dialog choice and to callConnectionActivity.
     */
    @Inject
    lateinit var jalmeMex: JalmeMex

    @Inject
    lateinit var jalmeMexAlertDialog: JalmeMexAlertDialog

    // region member Variables
    private lateinit var viewModel: StoryUrlViewModel

    private var snackbar: Snackbar? = null

    @Inject
     lateinit var viewModelFactory: ViewModelFactory
    // endregion
    //region Override methods
    override fun isHandlingNullConnection(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs right after super.onCreate and before anything reads the injected fields,
        // including the early-return path below.
        SACApplication.AppAccessors.getApp().appComponent.inject(this)
        // Runs before the duplicate-launcher check, so the version bookkeeping happens on each
        // create, even one that finishes at once.
        doUpgradeChanges()
        /*
          Workaround to fix multiple launcher activities.
          This activity will be created if it is not the root component of the task.
          In this case we can check actions and categories and stop Launcher Main Activity.
         */
        if(!isTaskRoot){
            // When this instance is not the task root and came from the launcher (MAIN action with
            // the LAUNCHER category), it finishes here, skipping layout, link handling and the
            // back callback.
            val action = intent.action
            if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null &&
                    action == Intent.ACTION_MAIN){
                finish()
                return
            }
        }
        setContentView(R.layout.activity_main)
        setTitle(R.string.app_name)

        deleteUI5FilesIfNeeded()
        // Handles the launching intent; intents delivered later to the running instance go through
        // onNewIntent instead.
        handleJalmeMexAndOrientation(intent)

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                // Back cancels the pending delayed start, so no dialog or navigation fires
                // after the user leaves.
                handler.removeCallbacksAndMessages(null)
                finish()
            }
        })

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Parses the new link and reschedules the delayed start, replacing any start still pending
        // from the previous intent.
        handleJalmeMexAndOrientation(intent)
    }

    override fun onStart() {
        // Restrictions are read before super.onStart, so the values are in place before the base
        // class runs its start logic.
        setManagedConfigurationValues()
        super.onStart()
    }

    override fun onDestroy() {
        // Drops a delayed start that is still pending, so it cannot show a dialog or start an
        // activity after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    //endregion
    private fun doUpgradeChanges() {

        // The stored VersionCode defaults to 0 when nothing was saved. For example, stored 0 and
        // installed 5 clears cookies and stores 5, stored 4 and installed 5 keeps cookies and
        // stores 5, and stored 5 changes nothing.
        val preferences = getSharedPreferences("Version", Context.MODE_PRIVATE)
        val ver = preferences.getLong("VersionCode",0)

        // API 33 added the PackageInfoFlags overload and deprecated the int form, so the call is
        // chosen by SDK level; both pass no flags.
        val pInfo = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
        }else
            packageManager.getPackageInfo(packageName, 0)

        val versionCode = pInfo.longVersionCode
        val versionName = pInfo.versionName

        if(ver != versionCode){
            if(ver==0L) {
                //No version code stored yet: clear the cookies.
                val cookieManager = CookieManager.getInstance()
                // A null callback means the removal result is not observed; flush then writes the
                // cleared cookie store to storage.
                cookieManager.removeAllCookies(null)
                cookieManager.flush()
            }
            val editor = preferences.edit()
            editor.putLong("VersionCode",versionCode)
            editor.putString("VersionName",versionName)
            // apply writes to disk asynchronously, while the in-memory preferences show the new
            // version at once.
            editor.apply()
        }
    }

    // Parse the intent passed to the app to get the story attributes
    private fun parseUniversalLinkIntent(intent: Intent) {
        LoggerProvider.sLogger.info(" AppLink Clicked", MainActivity::class.java)
        // The ViewModel is scoped to this activity, so links that arrive through onNewIntent reuse
        // the same instance.
        viewModel = ViewModelProvider(this, viewModelFactory)[StoryUrlViewModel::class.java]
        val data: Uri? = intent.data
        viewModel.fragmentQueryEnabled = false
        viewModel.uri.setValue(data)
        viewModel.urlPath = viewModel.uri.value.toString()
        LoggerProvider.sLogger.info(" Url : ${viewModel.urlPath} ", StoryUrlViewModel::class.java)
        // Semicolons become ampersands and '#&' becomes '?', giving a fragment-style link a query
        // separator; for example '/app.html#;view_id=story;storyId=A1' becomes
        // '/app.html?view_id=story&storyId=A1'.
        viewModel.urlPath = viewModel.urlPath.replace(";", "&").replace("#&", "?")
        viewModel.uri.value = Uri.parse(viewModel.urlPath)
        viewModel.pageId.value = viewModel.urlPath
        // storyId is taken from the URI host and pageId is the whole normalised path; the story
        // name itself is set by parseStoryName.
        viewModel.storyId.value = viewModel.uri.value?.host
        //Check for Story2 story in the url
        if (viewModel.urlPath.contains("/story2&/s2/")) {
            // With Story 2.0 off, the link is marked isLoading instead, which later selects an
            // unsupported-link dialog.
            if (FeatureFlags.isEnabled("Story 2.0")) {
                viewModel.parseStoryName(
                    viewModel.urlPath.indexOf("/story2&/s2/"),
                    "/story2&/s2/".length
                )
            } else
                viewModel.isLoading.value = true
        } else if (viewModel.urlPath.contains("/s2/")) {
            if (FeatureFlags.isEnabled("Story 2.0")) {
                viewModel.parseStoryName(
                    viewModel.urlPath.indexOf("/s2/"),
                    "/s2/".length
                )
                // Set for the '/s2/', resource_id, '/s/' and application branches. It takes the
                // query from the text after a second '?' when there is one, and it takes parameter
                // names from splitQuery instead of the URI.
                viewModel.fragmentQueryEnabled = true
            } else
                viewModel.isLoading.value = true
        } else if (viewModel.urlPath.contains("/story/")) {
            viewModel.parseStoryName(
                viewModel.urlPath.indexOf("/story/"),
                "/story/".length
            )
        } else if (viewModel.urlPath.contains("view_id=story") && viewModel.urlPath.contains("storyId=")) {
            viewModel.parseStoryName(
                viewModel.urlPath.indexOf("storyId="),
                "storyId=".length
            )
        } else if (viewModel.urlPath.contains("/s/") && viewModel.urlPath.contains("resource_id=")) {
            viewModel.parseStoryName(
                viewModel.urlPath.indexOf("resource_id="),
                "resource_id=".length
            )
            viewModel.fragmentQueryEnabled = true
        } else if (viewModel.urlPath.contains("/s/")) {
            viewModel.parseStoryName(
                viewModel.urlPath.indexOf("/s/"),
                "/s/".length
            )
            viewModel.fragmentQueryEnabled = true
        } else if (viewModel.urlPath.contains("/application/") && FeatureFlags.isEnabled("App Building")) {
            // isApplicationType stores the link with ResourceSubTypes.APPLICATION and lets
            // mode=present through without marking the link as unsupported.
            viewModel.isApplicationType = true
            viewModel.parseStoryName(
                viewModel.urlPath.indexOf("/application/"),
                "/application/".length
            )
            viewModel.fragmentQueryEnabled = true
        } else if (viewModel.urlPath.contains("/analyticapp&/aa/") && FeatureFlags.isEnabled("App Building")) {
            viewModel.isApplicationType = true
            viewModel.parseStoryName(
                viewModel.urlPath.indexOf("/analyticapp&/aa/"),
                "/analyticapp&/aa/".length
            )
            viewModel.fragmentQueryEnabled = true
        } else if (viewModel.urlPath.contains("presentationId") ||
            viewModel.urlPath.contains("appId") ||
            viewModel.urlPath.contains("application") ||
            viewModel.urlPath.contains("/aa/") ||
            viewModel.urlPath.contains("/db/")
        )
            // Recognised but unhandled link kinds are flagged as loading rather than invalid; this
            // includes '/application/' and '/aa/' links when App Building is off.
            viewModel.isLoading.value = true
        else {
            // Any other link is invalid, which later resets jalmeMex and selects an invalid-link
            // dialog.
            viewModel.invalidUrl.value = true
            LoggerProvider.sLogger.info("Invalid link", StoryUrlViewModel::class.java)
        }
        //Parse for Query parameters from the url
        if (viewModel.urlPath.contains("?")) {
            // For example, '/s/A?x=1?b=2' with fragmentQueryEnabled splits into three parts and
            // takes 'b=2'; without the flag, or with only one '?', the second part 'x=1' is taken.
            if (viewModel.fragmentQueryEnabled &&
                viewModel.urlPath.split("?").size > 2
            )
                viewModel.queryString.value = viewModel.urlPath.split("?")[2]
            else
                viewModel.queryString.value = viewModel.urlPath.split("?")[1]
            if (!viewModel.queryString.value.isNullOrEmpty()) {
                val queryParamNames: Set<String> =
                    if (viewModel.fragmentQueryEnabled)
                        splitQuery(viewModel.queryString.value.toString())
                    else
                        viewModel.uri.value?.queryParameterNames as Set<String>
                val queryParamSet = viewModel.orderedParams
                for (key in queryParamNames) {
                    // mode=edit always marks the link as unsupported, and mode=present does so for
                    // non-application links; either case also clears any previously stored
                    // universalLinkStory.
                    if (key == "mode" && viewModel.getQueryParameter("mode") == "edit"
                        || key == "mode" && viewModel.getQueryParameter("mode") == "present" && !viewModel.isApplicationType
                    ) {
                        viewModel.isLoading.value = true
                        viewModel.defaultSettings.sacDefaults.universalLinkStory = null
                    }
                    // Identification keys are dropped, and mode is kept only when its value is
                    // neither view nor present, so mode=edit stays and is caught in the loop
                    // below.
                    if (key != "view_id" && key != "storyId" && key != "resource_id"
                        && key != "resourceType" && key != "resourceSubType" && (key != "mode" || viewModel.getQueryParameter(
                            key
                        ) != "view"
                                && viewModel.getQueryParameter(key) != "present")
                    )
                        queryParamSet[key] = viewModel.getQueryParameter(key)
                }
                // Ampersands go back to semicolons in the stored query string, reversing the
                // earlier normalisation.
                val strValue = viewModel.queryString.value?.replace("&", ";")
                viewModel.queryString.value = strValue
                val x = queryParamSet.keys.toString()
                LoggerProvider.sLogger.info(x, StoryUrlViewModel::class.java)
                val str2 = queryParamSet.values.toString()
                LoggerProvider.sLogger.info(str2, StoryUrlViewModel::class.java)
                // Blank values are skipped. A kept mode on a loading link makes the result false
                // and leaves entries already added in place; otherwise the result is true unless
                // queryParams reports empty. For example, {page=2, mode=edit} on a loading link
                // gives false.
                viewModel.isProcessing = run {
                    for ((key, value) in queryParamSet) {
                        if (value.isNullOrBlank()) continue
                        // A "mode" parameter of an unsupported link stops the parameter processing
                        if (key == "mode" && viewModel.isLoading.value == true) return@run false
                        viewModel.queryParams?.put(key, value)
                    }
                    viewModel.queryParams?.isEmpty() != true
                }
            }
        }
        // A parsed story name and an unsupported link both copy the view model state into jalmeMex
        // and mark the link as opened.
        if(!viewModel.storyName.value.isNullOrBlank()){
            jalmeMex.storyId = viewModel.storyId.value
            jalmeMex.pageId = viewModel.pageId.value
            jalmeMex.isLoading = viewModel.isLoading.value ?: false
            jalmeMex.isInvalidUrl = viewModel.invalidUrl.value ?: false
            jalmeMex.isUniversalLinkOpened = true
        }

        if(viewModel.isLoading.value == true){
            jalmeMex.storyId = viewModel.storyId.value
            jalmeMex.pageId = viewModel.pageId.value
            jalmeMex.isLoading = viewModel.isLoading.value ?: false
            jalmeMex.isInvalidUrl = viewModel.invalidUrl.value ?: false
            jalmeMex.isUniversalLinkOpened = true
        }

        // An invalid link resets jalmeMex first, so only the invalid flag survives. Otherwise a
        // supported link with processed parameters is stored in sacDefaults as universalLinkStory.
        if(viewModel.invalidUrl.value ?: false){
            jalmeMex.reset()
            jalmeMex.isInvalidUrl = true
        }
        else if (!viewModel.queryString.value.isNullOrEmpty() &&
            viewModel.invalidUrl.value != true &&
            viewModel.isProcessing &&
            viewModel.isLoading.value != true
        ) {
            if(viewModel.isApplicationType)
                sacDefaultSettings.sacDefaults.universalLinkStory = SACStoryURLModel(viewModel.storyName.value.toString(),
                    viewModel.queryParams, ResourceSubTypes.APPLICATION)
            else
                sacDefaultSettings.sacDefaults.universalLinkStory = SACStoryURLModel(viewModel.storyName.value.toString(),
                    viewModel.queryParams)

            LoggerProvider.sLogger.info("Parameter : ${viewModel.queryString.value}",
                MainActivity::class.java)
        }
    }

    // Collects the decoded names of the parameters in a query string
    private fun splitQuery(query: String): Set<String> {
        // The LinkedHashSet keeps names in first-seen order and drops duplicates. Each pair runs
        // to the next '&', and its name ends at the first '=' inside it, or spans the whole pair
        // when there is none. For example, 'a=1&b&a=3' yields {a, b}, and the do-while reads at
        // least one pair.
        val names = LinkedHashSet<String>()
        var start = 0
        do {
            var end = query.indexOf('&', start)
            if (end == -1) end = query.length
            var separator = query.indexOf('=', start)
            if (separator > end || separator == -1) separator = end
            names.add(Uri.decode(query.substring(start, separator)))
            start = end + 1
        } while (start < query.length)
        return Collections.unmodifiableSet(names)
    }

    private fun handleJalmeMexAndOrientation(intent: Intent?) {
            // isTablet comes from a boolean resource, so it follows the resource qualifiers of the
            // current configuration.
            val isTablet = resources.getBoolean(R.bool.isTablet)
            val orientation: Int = resources.configuration.orientation
            // Only VIEW intents with the universal link feature on set the lifecycle flag and
            // parse the link; other intents keep whatever jalmeMex already holds.
            if (intent?.action == Intent.ACTION_VIEW
                        && FeatureFlags.isEnabled("FEATURE_UNIVERSAL_LINK")
            ){
                AppLifecycleState.isOpenedFromUniversalLink = true
                parseUniversalLinkIntent(intent)
            }
            // The delayed start is scheduled only in landscape on tablets or portrait on phones;
            // in any other orientation nothing is posted.
            if((isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) ||
                (!isTablet && orientation == Configuration.ORIENTATION_PORTRAIT)
            ){
                handler.removeCallbacksAndMessages(null)
                // After 1000 ms, an invalid link is checked before an unsupported one, and each
                // case splits on whether ConnectionState reports Connected. Only the not-connected
                // dialogs receive tasksAfterDelay to continue with. isLoading is cleared after an
                // unsupported-link dialog, so a later run of this check skips that dialog.
                handler.postDelayed({
                    if (jalmeMex.isInvalidUrl && ConnectionState.shared.status != NetworkStatus.Connected) {
                        jalmeMexAlertDialog.showInvalidLinkDialog(this, this::tasksAfterDelay)
                    } else if (jalmeMex.isInvalidUrl && ConnectionState.shared.status ==
                        NetworkStatus.Connected) {
                        jalmeMexAlertDialog.showInvalidLinkConnectedDialog(this)
                    } else if (jalmeMex.isUniversalLinkOpened && jalmeMex.isLoading &&
                        ConnectionState.shared.status != NetworkStatus.Connected) {
                        jalmeMexAlertDialog.showUnsupportedLinkDialog(this, this::tasksAfterDelay)
                        jalmeMex.isLoading = false
                    } else if (jalmeMex.isUniversalLinkOpened && jalmeMex.isLoading &&
                        ConnectionState.shared.status == NetworkStatus.Connected) {
                        jalmeMexAlertDialog.showUnsupportedLinkConnectedDialog(this)
                        jalmeMex.isLoading = false
                    } else {
                        tasksAfterDelay()
                    }
                },1000)
            }
    }

    private fun callConnectionActivity(){
        // When a link was opened, a local broadcast with action UNIVERSAL_LINK_ACTIVITY_FINISH is
        // sent within the app before the connection screen starts.
        if(jalmeMex.isUniversalLinkOpened ){
            val intentFinish = Intent("UNIVERSAL_LINK_ACTIVITY_FINISH")
            BroadcastSender.getInstance(applicationContext).sendBroadcast(intentFinish)
        }
        val intent = Intent(this, ConnectionActivity::class.java)
        // When not connected, the intent also carries FLAG_ACTIVITY_CLEAR_TASK; when connected, it
        // starts as a plain intent.
        if(ConnectionState.shared.status != NetworkStatus.Connected)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)


        // If the start throws, this activity's own intent extras are cleared and the start is
        // tried once more; a second failure is not caught.
        try {
            handleConnectionIntent(intent)
        } catch (e: Exception) {
            LoggerProvider.sLogger.info("Exception occurred while creating connection Intent. Resetting intent extras",MainActivity::class.java)
            if (this.getIntent().extras != null) {
                this.getIntent().replaceExtras(null as Bundle?)
            }
            handleConnectionIntent(intent)
        }
    }

    private fun setManagedConfigurationValues(){
        // Runs on every onStart while the flag is on, so the restrictions are passed to
        // managedConfiguration again each time the activity returns.
        if(FeatureFlags.isEnabled("FEATURE_MANAGED_CONFIGURATION")) {
            val restrictionsManager =
                getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
            managedConfiguration.getArrayList(restrictionsManager)
            LoggerProvider.sLogger.info("Application restrictions are set.", MainActivity::class.java)
        }
    }

    private fun deleteUI5FilesIfNeeded(){
        // list() returns null when the ui5 folder does not exist, and then nothing is deleted.
        val pathFiles = File(applicationContext.filesDir, "ui5").list()
        // When there are three or more entries, only the first one after sorting with
        // UI5FolderComparator is deleted on each create; for example, five folders drop to four on
        // this launch.
        if(pathFiles != null && pathFiles.size > 2){
            pathFiles.sortWith(UI5FolderComparator)
            File(applicationContext.filesDir, "ui5/" + pathFiles.first()).deleteRecursively()
        }
    }

    private fun handleConnectionIntent(intent: Intent){
        // Finishing right after the start removes this activity from the back stack, and the
        // transition is overridden in between.
        startActivity(intent) //Start connection activity
        ActivityHelper.overridePendingTransitionCompat(this, null)
        finish()
    }

    fun tasksAfterDelay(){
        // The checks run in a fixed order: EULA not accepted (a missing flag counts as not
        // accepted), then privacy consent required, then the connection screen. Each check screen
        // returns through getResult, whose OK result calls this again, so a fresh install goes
        // from EULA to consent to ConnectionActivity.
        if(applicationContext.getSharedPreferences("EULA_Prefs", Context.MODE_PRIVATE)
                .getBoolean("EULA_ACCEPTED",false).not()){
            getResult.launch(Intent(this, EULAActivity::class.java))
        }else if(PrivacyStatementHelper(applicationContext).isConsentRequired()){
            getResult.launch(Intent(this,CCSLPrivacyStatementConsentActivity::class.java))
        }else {
            callConnectionActivity()
        }
    }
}
