/*
 * Hosts the story web view that StoryWebViewManager holds and drives it. onCreateView gets the
 * services from the app component and attaches the web view with this fragment as page delegate
 * and with its own clients. onViewCreated picks the story, pushes it onto historyStack and loads
 * its URL. Hyperlinks, page changes and back presses then move through historyStack, sending
 * Navigation messages once the page is configured and loading by URL before that. Load checks run
 * on timers. Failures are posted to the main thread and end in the shared retry dialog or a fresh
 * web view.
 */
package com.sap.sac.story

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.TrafficStats
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.RenderProcessGoneDetail
import android.webkit.ServiceWorkerController
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.util.Supplier
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import app.features.FeatureFlags
import com.google.android.material.snackbar.Snackbar
import com.sap.epm.fpa.R
import com.sap.sac.annotation.AnnotationActivity
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.discovery.ResourceSubTypes
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.urlhandlers.UrlHandlerType
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import common.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LoggerProvider
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * Shows a story or an analytic application in the app's story web view. The story comes in the
 * argument "story_url" (or is the default or linked story); its page is the server's story UI,
 * which talks to the app through the web view's "EmbedAppConfig" interface: hyperlinks, back and
 * refresh, page changes, messages, usage tracking and the annotation button arrive here as
 * [SACWebView.EmbedAppUIDelegate] calls. The page's requests go through the [StoryComponent]
 * handlers, and load, SSL, connectivity and renderer failures are reported to the user.
 */
class StoryFragment : Fragment(), SACWebView.EmbedAppUIDelegate, StoryWebViewListener {

    /**
     * Set in onCreateView from the app component. The manager holds the web view and the page
     * cache this screen uses, and reloadAfterCrash replaces its web view.
     */
    lateinit var storySACWebViewManager: StoryWebViewManager
    lateinit var usageTrackingManager: UsageTrackingManager
    lateinit var sacDefaultSettings: SelectedStoryHolder

    /**
     * Changed only through attachWebView, which also runs after a renderer crash.
     */
    lateinit var webView: SACWebView
        private set

    private lateinit var webViewContainer: FrameLayout
    private lateinit var loadingLayout: FrameLayout
    /**
     * One per screen, from createMlKitComponent; the same instance serves the page's requests and
     * those of its service workers.
     */
    private lateinit var storyComponent: StoryComponent
    private lateinit var serviceWorkerClient: StoryServiceWorkerClient

    /** The story this screen opened. */
    var storyUrlModel: SACStoryURLModel? = null
        private set

    /** The stories and pages opened in this screen; the last one is shown. */
    val historyStack = HistoryStack()

    /** The download speed last measured while the story loads, in KB/s; -1 when unknown. */
    var transferSpeed: Long = -1

    /**
     * Both flags are written by page callbacks and read by back handling. Volatile makes a write
     * on one thread visible on another.
     */
    @Volatile
    private var widgetFullScreen = false

    @Volatile
    private var filterPanelOpened = false

    /** The hyperlink filter of the hyperlink being followed, sent with its navigation. */
    private var pendingHyperlinkFilter: String? = null

    /**
     * Each check has its own Timer. A cancelled Timer can't schedule again, so every load creates
     * new ones and stopLoadChecks cancels and forgets both.
     */
    private var assetsTimer: Timer? = null
    private var trafficTimer: Timer? = null
    private var snackbar: Snackbar? = null
    /**
     * Read by invokeSnackBarAction: a RELOAD bar reloads the page, and any other type only
     * dismisses.
     */
    private var snackbarType = SACWebView.SACMessageType.INFO.ordinal
    /**
     * Text for the error dialog. Connectivity and SSL failures set it before the dialog shows; it
     * is empty until then.
     */
    private var errorMessage: String = ""

    /**
     * Built at the first error and then reused, so later errors update one dialog. It is not
     * cancelable, so only its two buttons close it.
     */
    private val errorDialog: AlertDialog by lazy {
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(R.string.error_retry)
            .setPositiveButton(R.string.retry, DialogClickListener(this, true))
            .setNegativeButton(R.string.cancel, DialogClickListener(this, false))
            .setCancelable(false)
            .create()
    }

    /** Tells the user when the network goes and comes back while the story is open. */
    private val connectivityCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // The change may be reported on any thread, so the work moves to the UI thread, and
            // the online flag is read there at that moment. A detached fragment has no activity,
            // and nothing runs.
            activity?.runOnUiThread {
                StoryLoader(
                    this@StoryFragment,
                    webView.currentUrl,
                    SACWebView.SACMessageType.ERROR.ordinal,
                    Snackbar.LENGTH_INDEFINITE,
                    true
                ).apply(LifecycleFlags.isOnline.get())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = SACApplication.app.appComponent
        storySACWebViewManager = component.storyStateProvider.get()
        usageTrackingManager = component.usageTrackingManagerProvider.get()
        sacDefaultSettings = component.selectedStoryHolderProvider.get()
        // The handlers are created for this screen and shared with serviceWorkerClient below.
        storyComponent = component.createMlKitComponent()
        serviceWorkerClient = StoryServiceWorkerClient(storyComponent)

        val view = inflater.inflate(R.layout.story_fragment, container, false)
        webViewContainer = view.findViewById(R.id.storyWebViewContainer)
        loadingLayout = view.findViewById(R.id.storyLoadingFrame)
        // The web view comes from the manager, so a page it still holds can be shown without
        // loading again (see loadStory).
        attachWebView(storySACWebViewManager.webView)
        // ServiceWorkerController is process-wide, so the last screen to set its client receives
        // all service worker requests. A RuntimeException here is only logged, and the story still
        // opens.
        try {
            // Requests of the page's service workers go through the same handlers.
            ServiceWorkerController.getInstance().setServiceWorkerClient(serviceWorkerClient)
        } catch (e: RuntimeException) {
            LoggerProvider.sLogger.logWarn("Service worker requests are not intercepted: $e", StoryFragment::class.java)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument, or one of another type, falls back to the story held in
        // sacDefaultSettings.
        @Suppress("DEPRECATION")
        val model = arguments?.getSerializable("story_url") as? SACStoryURLModel
            ?: sacDefaultSettings.storyUrlModel
        storyUrlModel = model
        // Added even when no story opens, so the removal in onDestroyView always has a match.
        LifecycleFlags.addConnectionCallback(connectivityCallback)
        if (model == null) {
            LoggerProvider.sLogger.logWarn("No story to open", StoryFragment::class.java)
            return
        }
        // The first history entry: navigateBack never pops below it.
        historyStack.push(HistoryStack.HistoryItem(model.storyId, null, typeOf(model)))
        loadStory(model)
    }

    override fun onDestroyView() {
        LifecycleFlags.removeConnectionCallback(connectivityCallback)
        stopLoadChecks()
        snackbar?.dismiss()
        // Another story screen may already have taken over the web view, and its delegate is left
        // alone.
        if (webView.embedAppUIDelegate === this) {
            webView.embedAppUIDelegate = null
        }
        // Detached, not destroyed, so the manager's web view can be attached again by the next
        // screen.
        webView.removeFromParent()
        super.onDestroyView()
    }

    private fun attachWebView(view: SACWebView) {
        webView = view
        view.activityContext.setBaseContext(requireActivity())
        // A view can have only one parent, and addView throws if the web view still sits in an
        // earlier container.
        view.removeFromParent()
        webViewContainer.addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // This screen takes over the page callbacks and both clients, and a fresh web view after a
        // crash gets the same three.
        view.embedAppUIDelegate = this
        view.webViewClient = StoryWebViewClient()
        view.webChromeClient = SACChromeClient()
    }

    // region loading

    /**
     * Loads the story's page, unless the shared web view still shows it.
     */
    private fun loadStory(model: SACStoryURLModel) {
        // Example: an application with id A1 builds a route ending in /aa/A1/?mode=present.
        val url = buildStoryUrl(model)
        // Both tests are needed: the URL is the one shown, and onPageFinished recorded it as
        // loaded. retry removes the URL from the cache to force a real load.
        if (webView.currentUrl == url && storySACWebViewManager.webViewCache.contains(url)) {
            LoggerProvider.sLogger.log("Story page still loaded", StoryFragment::class.java)
            return
        }
        // Every real load shows the frame and starts the checks; onResourceReady and
        // onPageRendered hide the frame again.
        showLoading()
        startLoadChecks()
        webView.loadUrl(url)
    }

    /** Loads the current story again (retry after an error or a renderer crash). */
    private fun retry() {
        // With empty history, as when no story opened, retry does nothing.
        val top = historyStack.peek() ?: return
        // The opened model is reused when the top entry is that story, which keeps its URL
        // parameters and Story 2.0 flag. Any other entry gets a bare model built from its id and
        // type.
        val model = storyUrlModel?.takeIf { it.storyId == top.storyId }
            ?: SACStoryURLModel(top.storyId, resourceSubTypes = subTypeOf(top))
        // Removed from the cache so that loadStory does not skip the page as still loaded.
        storySACWebViewManager.webViewCache.remove(buildStoryUrl(model))
        loadStory(model)
    }

    private fun showLoading() {
        // Stops a running fade and restores full opacity, so the frame shown now is not left half
        // transparent.
        loadingLayout.animate().cancel()
        loadingLayout.alpha = 1f
        loadingLayout.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        // A frame that is already hidden gets no fade.
        if (loadingLayout.visibility != View.VISIBLE) return
        // Fades out over 300 ms, and the listener receives the frame for the end of the fade.
        loadingLayout.animate().alpha(0f).setDuration(300).setListener(HideOnAnimationEndListener(loadingLayout))
    }

    /**
     * Starts the checks of a loading story: a notice when its resources don't arrive in time, and
     * the measuring of the download speed for the slow-network warning.
     */
    private fun startLoadChecks() {
        // Ends the checks of an earlier load first, so at most one pair of timers runs.
        stopLoadChecks()
        // Fires once, one minute after the load starts, unless stopLoadChecks cancels it first.
        // Timer runs its task on its own thread, hence runOnUiThread; a detached fragment has no
        // activity, and nothing is posted.
        assetsTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    activity?.runOnUiThread(ShowSnackBarRunnable(this@StoryFragment))
                }
            }, ASSETS_TIMEOUT_MS)
        }
        // Ref holders are mutable boxes. These start with this moment's uid, received bytes,
        // kilobytes and time, and the same holders go to the poll task.
        val uid = Ref.IntRef().apply { element = Process.myUid() }
        val rxBytes = Ref.LongRef().apply { element = TrafficStats.getUidRxBytes(uid.element) }
        // Devices that don't count the app's traffic can't tell the speed.
        if (rxBytes.element == TrafficStats.UNSUPPORTED.toLong()) return
        // Example: 5,242,880 bytes received so far gives 5120 KB.
        val lastKb = Ref.LongRef().apply { element = rxBytes.element / 1024 }
        val lastTime = Ref.LongRef().apply { element = System.currentTimeMillis() }
        // The first poll runs after 5 s and then every 5 s until stopLoadChecks cancels the timer.
        trafficTimer = Timer().apply {
            schedule(TrafficPollTask(rxBytes, uid, lastKb, lastTime, this@StoryFragment), SPEED_CHECK_PERIOD_MS, SPEED_CHECK_PERIOD_MS)
        }
    }

    private fun stopLoadChecks() {
        // Calling this again is harmless: cancel on a stopped timer has no effect, and the null
        // checks skip timers already gone.
        assetsTimer?.cancel()
        assetsTimer = null
        trafficTimer?.cancel()
        trafficTimer = null
    }

    // endregion

    // region back navigation

    /** True when back should act inside the story rather than leave the screen. */
    fun shouldOverrideBackButtonBehavior(): Boolean {
        // Example: a story, then a hyperlink to another story, gives a stack size of 2, so back
        // returns to the first story instead of leaving the screen.
        return widgetFullScreen || filterPanelOpened || historyStack.stack.size > 1
    }

    /**
     * Back inside the story: leaves a fullscreen widget, closes the filter panel, or returns to the
     * previous story or page; with nothing to go back to the screen is left.
     */
    fun goBack() {
        // Without a configured page no message can be sent, so the fullscreen and filter steps are
        // skipped and back goes to history.
        val config = webView.embedAppConfig
        when {
            // One step per back press, in this order: a fullscreen widget, then the filter panel,
            // then history.
            widgetFullScreen && config != null -> {
                // The flag is cleared before the page answers; the page's later callbacks may set
                // it again.
                widgetFullScreen = false
                evaluate(config, EmbedAppConfig.InboundMessageKey.ExitFullscreen, JSONObject(), StringCallback(1))
            }
            filterPanelOpened && config != null -> {
                filterPanelOpened = false
                evaluate(config, EmbedAppConfig.InboundMessageKey.CloseFilterPanel, JSONObject(), MessageCallback())
            }
            // With nothing left in history the activity finishes, and the story screen is left.
            !navigateBack() -> activity?.finish()
        }
    }

    /** Shows the previous story or page of the history; false when there is none. */
    private fun navigateBack(): Boolean {
        // Keeps the first entry: [A] returns false, and [A, B] pops B and shows A.
        if (historyStack.stack.size <= 1) return false
        historyStack.pop()
        val previous = historyStack.peek() ?: return false
        // null parameters: an application shown again does not get its parent's parameters again.
        navigateTo(previous, null, StringCallback(0))
        return true
    }

    /**
     * Asks the page to show a story or application (and page) with a Navigation message. Before the
     * page is configured the story's URL is loaded instead.
     */
    private fun navigateTo(item: HistoryStack.HistoryItem, parameters: String?, callback: ValueCallback<*>) {
        val config = webView.embedAppConfig
        // While the page is not configured, the item's URL loads instead, built only from its id
        // and type. This path keeps the pending filter.
        if (config == null) {
            loadStory(SACStoryURLModel(item.storyId, resourceSubTypes = subTypeOf(item)))
            return
        }
        // Application entries ask the page to load app building, and all other entries a story.
        val action = if (item.type == TYPE_APPLICATION) {
            EmbedAppConfig.NavigationMessageActions.LoadAppBuilding
        } else {
            EmbedAppConfig.NavigationMessageActions.LoadStory
        }
        // action.name is the enum constant's name. Example payload: {"action": "LoadStory",
        // "storyId": "S1", "pageId": "P2"}.
        val payload = JSONObject()
            .put("action", action.name)
            .put("storyId", item.storyId)
        item.pageId?.let { payload.put("pageId", it) }
        // The filter must parse as a JSON object and the parameters as a JSON array. A malformed
        // one is logged and left out, and the rest is still sent.
        try {
            pendingHyperlinkFilter?.let { payload.put("hyperlinkFilter", JSONObject(it)) }
        } catch (e: JSONException) {
            LoggerProvider.sLogger.logError(StoryFragment::class.java, "Hyperlink filter not sent", e)
        }
        try {
            parameters?.let { payload.put("parameters", JSONArray(it)) }
        } catch (e: JSONException) {
            LoggerProvider.sLogger.logError(StoryFragment::class.java, "Application parameters not sent", e)
        }
        // Cleared whether it was sent or dropped, so the next navigation carries no old filter.
        pendingHyperlinkFilter = null
        evaluate(config, EmbedAppConfig.InboundMessageKey.Navigation, payload, callback)
    }

    private fun evaluate(
        config: EmbedAppConfig,
        key: EmbedAppConfig.InboundMessageKey,
        payload: JSONObject,
        callback: ValueCallback<*>
    ) {
        // evaluateJavascript must be called on the UI thread. A payload the script cannot be built
        // from is logged, not thrown.
        try {
            // forStrings is an unchecked cast: the callback must accept the String result the web
            // view gives.
            webView.evaluateJavascript(config.buildCallScript(key, payload), callback.forStrings())
        } catch (e: JSONException) {
            LoggerProvider.sLogger.logError(StoryFragment::class.java, "Message ${key.wireName} not sent", e)
        }
    }

    // endregion

    // region EmbedAppUIDelegate

    override fun onHyperlinkClicked(cssClassPrefix: String, storyId: String, pageId: String, widgetId: String) {
        LoggerProvider.sLogger.log("Hyperlink to story $storyId", StoryFragment::class.java)
        // An empty page id becomes null, so no pageId is sent.
        val item = HistoryStack.HistoryItem(storyId, pageId.ifEmpty { null }, TYPE_STORY)
        historyStack.push(item)
        // Chosen before navigateTo, which clears the pending filter, so it still shows whether
        // this navigation carries a filter.
        val callback = if (pendingHyperlinkFilter != null) StoryStringCallback(2) else StoryStringCallback(0)
        navigateTo(item, null, callback)
    }

    override fun onHyperlinkFilterApplied(filters: String) {
        // Kept until the next navigation sends it; a later filter before that replaces it.
        pendingHyperlinkFilter = filters
    }

    override fun onExternalHyperlinkClicked(url: String) {
        // A detached fragment has no context, and nothing opens.
        val context = context ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // The manager's delegate decides the intent to start, and a null result starts nothing.
        val chooser = storySACWebViewManager.delegate.resolveIntent(context, intent) ?: return
        startActivity(chooser)
    }

    override fun onAppDesignHyperlinkClicked(cssClassPrefix: String, appId: String, parentAppParams: String) {
        LoggerProvider.sLogger.log("Hyperlink to application $appId", StoryFragment::class.java)
        // Applications start without a page, and parentAppParams goes out as the parameters array.
        val item = HistoryStack.HistoryItem(appId, null, TYPE_APPLICATION)
        historyStack.push(item)
        navigateTo(item, parentAppParams, StoryStringCallback(0))
    }

    override fun onViewModeChanged() {
        LoggerProvider.sLogger.log("Story view mode changed", StoryFragment::class.java)
    }

    override fun onResourceReady() {
        // Views are touched only on the main thread, whatever thread calls this. A null view means
        // the screen is gone, and nothing runs. The task is posted to the view's queue after the
        // fade starts.
        activity?.runOnUiThread {
            if (view != null) {
                hideLoading()
                view?.post(StoryFragmentTask(this, 1))
            }
        }
    }

    override fun onConfigCompleted() {
        LoggerProvider.sLogger.log("Story configuration completed", StoryFragment::class.java)
    }

    override fun onMessageReceived(message: String, echoedType: Int, duration: Int, allowDismiss: Boolean) {
        showSnackBar(message, echoedType, duration, allowDismiss)
    }

    override fun onWebViewRefreshPressed(pageId: String) {
        // Reloads the whole web view for any pageId. Tracking runs on the IO dispatcher, off the
        // main thread.
        webView.reload()
        CoroutineScope(Dispatchers.IO).launch {
            usageTrackingManager.trackAction("Refresh Story", SCREEN_NAME)
        }
    }

    override fun onWebViewBackPressed(pageId: String) {
        // The same history step as goBack, without closing a fullscreen widget or the filter panel
        // first.
        if (!navigateBack()) {
            activity?.finish()
        }
    }

    override fun onToggleLoadingIndicator(shouldShow: Boolean) {
        // Ignored once the view is gone, because the frame belongs to it.
        if (view == null) return
        if (shouldShow) showLoading() else hideLoading()
    }

    override fun onAfterFullScreenToggleDidChange(newFullScreenValue: Boolean) {
        // Read by shouldOverrideBackButtonBehavior and goBack.
        widgetFullScreen = newFullScreenValue
    }

    /**
     * A page change after a page hyperlink is a new history entry; any other page change (tabs,
     * the first page) updates the shown entry.
     */
    override fun onPageDidChange(pageId: String, afterViewModeToggle: Boolean) {
        // Example with the top entry (S, P1): P1 again changes nothing. P2 with the flag false
        // replaces the top with (S, P2). P2 with the flag true pushes (S, P2) above (S, P1), so
        // back returns to P1.
        val top = historyStack.peek() ?: return
        if (top.pageId == pageId) return
        if (!afterViewModeToggle) {
            historyStack.pop()
        }
        historyStack.push(top.copy(pageId = pageId))
    }

    override fun onFilterPanelToggled(opened: Boolean) {
        filterPanelOpened = opened
    }

    /** The page's usage events: {"action", "screenName", "options": {...}}. */
    override fun handleUsageTracking(data: JSONObject) {
        // optString gives "" for a missing action, and such an event is dropped.
        val action = data.optString("action")
        if (action.isBlank()) return
        val options = LinkedHashMap<String, String>()
        // Option values become strings, so {"n": 3} gives n = "3". LinkedHashMap keeps the keys in
        // the order the object lists them.
        data.optJSONObject("options")?.let { values ->
            values.keys().forEach { key -> options[key] = values.optString(key) }
        }
        // A missing screenName becomes "Story".
        usageTrackingManager.trackAction(action, data.optString("screenName", SCREEN_NAME), options)
    }

    override fun onPageRendered(targetPage: Int) {
        if (view == null) return
        // The same finish as onResourceReady, but without switching threads.
        hideLoading()
        view?.post(StoryFragmentTask(this, 1))
        // With that flag on, the page's resource timing entries come back as JSON text for
        // evaluatePerformanceData's dialog.
        if (FeatureFlags.isEnabled("Raptr Automation")) {
            webView.evaluateJavascript(PERFORMANCE_SCRIPT, StoryValueCallback(1, this))
        }
    }

    override fun onConfigStart() {
        LoggerProvider.sLogger.log("Story configuration started", StoryFragment::class.java)
    }

    /**
     * Takes a snapshot of the screen and opens it in the annotation screen, with the link of the
     * shown story for sharing.
     */
    override fun onAnnotate() {
        val activity = activity ?: return
        val root = activity.window.decorView.rootView
        // A zero size means the window has no layout yet. createBitmap would throw, so nothing is
        // captured.
        if (root.width <= 0 || root.height <= 0) return
        // ARGB_8888 takes 4 bytes a pixel, so 1080 × 2400 needs 10,368,000 bytes before
        // compression.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Compressed as JPEG at quality 90 of 100. use closes the stream once the bytes are taken.
        val bytes = ByteArrayOutputStream().use { stream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, SNAPSHOT_QUALITY, stream)
            stream.toByteArray()
        }
        // The link is rebuilt from the top entry's id and type only, without URL parameters. An
        // empty history gives a null link.
        val link = historyStack.peek()?.let {
            buildStoryUrl(SACStoryURLModel(it.storyId, resourceSubTypes = subTypeOf(it)))
        }
        val intent = Intent(activity, AnnotationActivity::class.java)
            .putExtra("Bitmap", bytes)
            .putExtra("universalLink", link)
        startActivity(intent)
    }

    // endregion

    // region StoryWebViewListener

    override fun onPageFinished(webView: WebView, url: String) {
        // Only real pages loaded without an SSL error count as loaded. loadStory skips a cached
        // URL, and showSnackBarAndUpdate does not retry one.
        if (url != "about:blank" && !this.webView.hasSSLErrorOccurred) {
            storySACWebViewManager.webViewCache.add(url)
        }
    }

    override fun onWebViewCrashed() {
        LoggerProvider.sLogger.logWarn("Story web view renderer is gone", StoryFragment::class.java)
        // Posted to the view's queue so it runs on the main thread; once the view is gone nothing
        // is posted.
        view?.post(StoryFragmentErrorTask(this, 1))
    }

    override fun onConnectivityError(error: WebResourceError) {
        // Kept for the error dialog; a null description gives an empty message.
        errorMessage = error.description?.toString().orEmpty()
        view?.post(StoryFragmentErrorTask(this, 0))
    }

    override fun onSSLErrorReceived(errorCode: Int) {
        // The web view records the error before the posted task checks for it.
        webView.onSslErrorReceived(errorCode)
        view?.post(StoryFragmentTask(this, 0))
    }

    // endregion

    // region messages

    /**
     * Shows a message of the page or the app. Messages that vanish by themselves show for the
     * duration; the others stay until dismissed. RELOAD messages offer to reload the story.
     */
    fun showSnackBar(message: String, type: Int, duration: Int, allowDismiss: Boolean) {
        // With no view or with blank text, nothing is shown.
        val root = view ?: return
        if (message.isBlank()) return
        // When allowDismiss is false the duration is ignored: the bar stays and gets a Dismiss
        // action, so it can still be closed.
        val bar = Snackbar.make(root, message, if (allowDismiss) duration else Snackbar.LENGTH_INDEFINITE)
        // Set for every message, so the action of the latest bar is judged by that bar's type.
        snackbarType = type
        // Example: RELOAD with allowDismiss true keeps its duration and offers Retry. INFO with
        // allowDismiss false stays and offers Dismiss. A dismissible INFO message gets no action.
        if (type == SACWebView.SACMessageType.RELOAD.ordinal || !allowDismiss) {
            val action = if (type == SACWebView.SACMessageType.RELOAD.ordinal) R.string.retry else R.string.dismiss
            val fragment = this
            // The static handler receives the fragment through a Supplier.
            bar.setAction(getString(action)) { button -> invokeSnackBarAction(Supplier { fragment }, button) }
        }
        snackbar = bar
        bar.show()
    }

    /** The page's performance entries (Raptr automation): shown, and copied on OK. */
    fun evaluatePerformanceData(value: String?) {
        LoggerProvider.sLogger.log("Story performance data: $value", StoryFragment::class.java)
        // evaluateJavascript gives the text "null" for a null result. That text, a blank value, or
        // a detached screen shows nothing.
        if (value.isNullOrBlank() || value == "null" || !isAdded) return
        // The OK listener is given the text to copy.
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setMessage(value)
            .setPositiveButton(R.string.ok, ClickListener(this, 0, value))
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    // endregion

    /**
     * Sends the page's requests to the handler for them: the UI assets from the local cache first
     * (with the local cache on), then session logon, system list, server info or the web view itself.
     */
    inner class StoryWebViewClient : WebViewClient() {
        /**
         * Called on a background thread for every request. Returning null lets the web view load
         * the request itself.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            if (request == null) return null
            // With that flag on, the assets handler answers first, and a null answer from it falls
            // through.
            if (FeatureFlags.isEnabled("Local CalteNex")) {
                storyComponent.handlerFor(UrlHandlerType.Assets).shouldInterceptRequest(request.url, request)?.let {
                    return it
                }
            }
            // Every other request takes the same route as service worker requests.
            return serviceWorkerClient.shouldInterceptRequest(request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The fragment records the page only when both values are present.
            if (view != null && url != null) {
                this@StoryFragment.onPageFinished(view, url)
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Only a failure of the main document counts; a failed image or script leaves the
            // story open.
            if (request?.isForMainFrame == true && error != null) {
                onConnectivityError(error)
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // The load is cancelled, never continued past a certificate error. A missing error is
            // reported as SSL_INVALID.
            handler?.cancel()
            onSSLErrorReceived(error?.primaryError ?: SslError.SSL_INVALID)
        }

        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            onWebViewCrashed()
            // true tells the system the app handled the loss, so the app process is not killed.
            // The web view itself must not be used again.
            return true
        }
    }

    /**
     * Logs the page's console and opens the page's pop-up windows (sign-in, certificates) in a
     * dialog.
     */
    inner class SACChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            ConsoleMessageLogger(consoleMessage, this).log()
            // true: the page's console output goes only through this logger, not the default
            // output.
            return true
        }

        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            // false: a detached screen opens no window.
            if (!isAdded) return false
            // The resultMsg is handed to the dialog together with the request for a window.
            RemoteDialogFragment().withResultMsg(resultMsg).show(childFragmentManager, "remote_dialog")
            return true
        }
    }

    companion object {
        /** The path of the server's story UI page. */
        const val STORY_UI_PATH = "/sap/fpa/ui/app.html"
        /**
         * The two values that HistoryItem.type takes.
         */
        const val TYPE_STORY = "story"
        const val TYPE_APPLICATION = "application"
        private const val SCREEN_NAME = "Story"
        /**
         * The slow-assets notice comes one minute after the load starts; the traffic poll runs
         * every 5 s.
         */
        private const val ASSETS_TIMEOUT_MS = 60_000L
        private const val SPEED_CHECK_PERIOD_MS = 5_000L
        private const val SNAPSHOT_QUALITY = 90
        /**
         * Returns a JSON array with one {name, duration, size} per resource timing entry, from the
         * standard Performance API.
         */
        private const val PERFORMANCE_SCRIPT =
            "JSON.stringify(window.performance.getEntriesByType('resource').map(function(e){return {name:e.name,duration:e.duration,size:e.transferSize};}))"
        /**
         * Empties the browser's resource timing buffer after the entries have been copied.
         */
        private const val CLEAR_PERFORMANCE_SCRIPT = "window.performance.clearResourceTimings()"

        /**
         * The story UI URL of a story (view mode), a Story 2.0 story (with the Story 2.0 URL on)
         * or an analytic application (present mode), with the story's URL parameters.
         */
        @JvmStatic
        fun buildStoryUrl(model: SACStoryURLModel): String {
            // Trailing slashes are trimmed, so a server URL ending in "/" still gives a single
            // slash before the path.
            val server = ConnectionState.shared.url.trimEnd('/')
            // The application subtype comes before the Story 2.0 flag. A Story 2.0 story uses the
            // s2 route only while that feature flag is on, and the classic route otherwise.
            val route = when {
                model.resourceSubTypes == ResourceSubTypes.APPLICATION -> "analyticapp&/aa/${model.storyId}/?mode=present"
                model.isStory2 && FeatureFlags.isEnabled("Story 2.0 URL") -> "story2&/s2/${model.storyId}/?mode=view"
                else -> "story&/s/${model.storyId}/?mode=view"
            }
            // Entries with a blank or null key, or a null value, are dropped. The rest are
            // URI-encoded and appended in the map's order, so {"a b": "x"} gives &a%20b=x.
            val parameters = model.urlParams.orEmpty().entries
                .filter { !it.key.isNullOrBlank() && it.value != null }
                .joinToString("") { "&${Uri.encode(it.key)}=${Uri.encode(it.value)}" }
            return "$server$STORY_UI_PATH#/$route$parameters"
        }

        /** The story callbacks are raw ValueCallbacks; the web view hands them strings. */
        @Suppress("UNCHECKED_CAST")
        private fun ValueCallback<*>.forStrings(): ValueCallback<String> = this as ValueCallback<String>

        /**
         * History keeps only the two type strings. Any subtype other than APPLICATION is stored as
         * story and comes back from subTypeOf as EMPTY.
         */
        private fun typeOf(model: SACStoryURLModel): String =
            if (model.resourceSubTypes == ResourceSubTypes.APPLICATION) TYPE_APPLICATION else TYPE_STORY

        private fun subTypeOf(item: HistoryStack.HistoryItem): ResourceSubTypes =
            if (item.type == TYPE_APPLICATION) ResourceSubTypes.APPLICATION else ResourceSubTypes.EMPTY

        /** The error dialog of the fragment (retry or leave). */
        @JvmStatic
        fun getErrorDialog(fragment: StoryFragment): AlertDialog = fragment.errorDialog

        /** Shows the error dialog with the last error. */
        @JvmStatic
        fun showErrorDialogTask(fragment: StoryFragment): Any {
            // A detached screen gets no dialog.
            if (!fragment.isAdded) return Unit
            val dialog = getErrorDialog(fragment)
            dialog.setMessage(fragment.errorMessage)
            // The text is set before every show; a dialog that is already showing only gets the
            // new text.
            if (!dialog.isShowing) dialog.show()
            return Unit
        }

        /** The page's main request failed: the load stops and the user may retry or leave. */
        @JvmStatic
        fun reportConnectivityError(fragment: StoryFragment) {
            if (!fragment.isAdded) return
            // The checks stop first, so no timer of this load fires behind the dialog.
            fragment.stopLoadChecks()
            fragment.hideLoading()
            // There is one dialog for all errors, so each path sets its title again before showing
            // it.
            getErrorDialog(fragment).setTitle(R.string.network_lost)
            showErrorDialogTask(fragment)
        }

        /**
         * The renderer of the story web view is gone: the dead web view is replaced by a new one
         * and the story loaded again.
         */
        @JvmStatic
        fun reloadAfterCrash(fragment: StoryFragment) {
            if (!fragment.isAdded) return
            val dead = fragment.webView
            // The dead view loses its delegate before it is destroyed, so nothing it reports
            // reaches this screen.
            dead.embedAppUIDelegate = null
            dead.removeFromParent()
            dead.destroy()
            // The new view is built on the application wrapped in LifecycleContextWrapper;
            // attachWebView then sets this activity as its base context.
            val fresh = SACWebView(LifecycleContextWrapper(fragment.requireActivity().application))
            // Stored in the manager, so screens created later attach the new view.
            fragment.storySACWebViewManager.webView = fresh
            // The cache listed the dead view's pages, so it is emptied.
            fragment.storySACWebViewManager.webViewCache.clear()
            fragment.attachWebView(fresh)
            // retry loads the top history entry into the fresh view.
            fragment.retry()
        }

        /** After an SSL failure of the page: the page is left and the error shown. */
        @JvmStatic
        fun checkSslError(fragment: StoryFragment) {
            val webView = fragment.webView
            // Nothing happens when the screen is detached or no SSL error is recorded.
            if (!fragment.isAdded || !webView.hasSSLErrorOccurred) return
            fragment.stopLoadChecks()
            fragment.hideLoading()
            // Cleared so the next load decides again instead of reusing a stored SSL decision.
            webView.clearSslPreferences()
            webView.loadBlankPage()
            // The template gets the description looked up for sslErrorId.
            fragment.errorMessage = String.format(
                fragment.getString(R.string.connection_error_text),
                CommonUtils.getSslErrorDescription(fragment.requireContext(), webView.sslErrorId)
            )
            getErrorDialog(fragment).setTitle(R.string.error_retry)
            showErrorDialogTask(fragment)
        }

        /** The story's resources arrived: the load checks end. */
        @JvmStatic
        fun cancelAssetsTimer(fragment: StoryFragment) {
            fragment.stopLoadChecks()
        }

        /** Retry loads the story again; the other button leaves the screen. */
        @JvmStatic
        fun onAlertDialogClick(retry: Boolean, fragment: StoryFragment, dialog: DialogInterface, id: Int) {
            // The dialog closes before either action runs.
            dialog.dismiss()
            if (retry) {
                fragment.retry()
            } else {
                fragment.activity?.finish()
            }
        }

        /** Copies the performance entries and clears them in the page. */
        @JvmStatic
        fun onRaptrLogDialogClick(fragment: StoryFragment, logs: String, dialog: DialogInterface, id: Int) {
            val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copied as plain text. The page's entries are then cleared, so the next report holds
            // only new ones.
            clipboard.setPrimaryClip(ClipData.newPlainText("Raptr", logs))
            fragment.webView.evaluateJavascript(CLEAR_PERFORMANCE_SCRIPT, StoryStringCallback(1).forStrings())
            dialog.dismiss()
        }

        /**
         * The network went (loaded false) or came back (true): a lost network is shown for the
         * duration level (indefinitely until it returns); then, with flag, the story is loaded again
         * if its page (url) had not finished loading.
         */
        @JvmStatic
        fun showSnackBarAndUpdate(
            fragment: StoryFragment,
            mode: Int,
            url: String,
            flag: Boolean,
            level: Int,
            loaded: Boolean
        ): Any {
            if (fragment.view == null) return Unit
            if (!loaded) {
                fragment.showSnackBar(fragment.getString(R.string.network_lost), mode, level, true)
            } else {
                fragment.snackbar?.dismiss()
                // Example: when the network returns before the page finished, its URL is not in
                // the cache, so with flag set the bar is dismissed and retry loads the story
                // again.
                if (flag && url.isNotBlank() && !fragment.storySACWebViewManager.webViewCache.contains(url)) {
                    fragment.retry()
                }
            }
            return Unit
        }

        /** A message posted for the story screen. */
        @JvmStatic
        fun handleMessage(fragment: StoryFragment, message: String) {
            // INFO for 5,000 ms, dismissible.
            fragment.showSnackBar(message, SACWebView.SACMessageType.INFO.ordinal, 5000, true)
        }

        /** The action of a story message: reload for RELOAD messages, else dismiss. */
        @JvmStatic
        fun invokeSnackBarAction(fragment: Supplier<*>, view: View) {
            val storyFragment = fragment.get() as StoryFragment
            storyFragment.snackbar?.dismiss()
            // RELOAD reloads the web view's current page, not the history entry; other types only
            // dismiss the bar.
            if (storyFragment.snackbarType == SACWebView.SACMessageType.RELOAD.ordinal) {
                storyFragment.webView.reload()
            }
        }

        /**
         * Each of these logs a reply text from the page under its own label.
         */
        @JvmStatic
        fun logResourceHyperlink(value: String?) {
            LoggerProvider.sLogger.log("Hyperlink navigation sent: $value", StoryFragment::class.java)
        }

        @JvmStatic
        fun logHyperlinkFilterCleaned(value: String?) {
            LoggerProvider.sLogger.log("Hyperlink navigation with filter sent: $value", StoryFragment::class.java)
        }

        @JvmStatic
        fun logRaptrLogsCleaned(value: String?) {
            LoggerProvider.sLogger.log("Performance entries cleared: $value", StoryFragment::class.java)
        }

        @JvmStatic
        fun logFullscreenExited(value: String?) {
            LoggerProvider.sLogger.log("Widget fullscreen left: $value", StoryFragment::class.java)
        }

        @JvmStatic
        fun logFilterPanelClosed(value: String?) {
            LoggerProvider.sLogger.log("Filter panel closed: $value", StoryFragment::class.java)
        }
    }
}
