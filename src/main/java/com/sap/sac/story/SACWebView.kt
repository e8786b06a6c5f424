/*
 * Hosts an embedded story page in a WebView and exchanges configuration and events with the page's
 * JavaScript through a bridge object registered under the name "EmbedAppConfig". The page calls
 * setConfig with a JSON template. The bridge parses it off the main thread, overrides UI and
 * infrastructure settings, stores the result in embedAppConfig, and then evaluates an update call
 * in the page on the main thread. The page reports later events through configEvalCallback, which
 * checks a session key against the stored config before passing each event to embedAppUIDelegate.
 * reload clears configComplete and the recorded SSL error id first, while reloadViaSuper reloads
 * without that reset.
 */
package com.sap.sac.story

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import com.sap.epm.fpa.R
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger2
import logging.LoggerProvider
import org.json.JSONException
import org.json.JSONObject

/**
 * WebView that hosts an embedded SAC story.
 *
 * @param context the context this WebView is created with
 */
@SuppressLint("ViewConstructor")
class SACWebView(context: LifecycleContextWrapper) : WebView(context) {

    /**
     * Receives the UI and lifecycle events decoded by the bridge; while it is null, events are
     * still parsed but dropped.
     */
    var embedAppUIDelegate: EmbedAppUIDelegate? = null
    /**
     * Becomes true only when the page sends "ConfigComplete" and is cleared by reload; it is
     * written from the bridge, which WebView calls on its own background thread.
     */
    private var configComplete = false
        private set

    /**
     * Notified at the start of each reload, before the actual page reload is posted.
     */
    var uiDelegate: WebViewUiDelegate? = null

    /**
     * Only its presence matters here: simulateCrash returns without doing anything while it is
     * null.
     */
    var simulationDelegate: SimulationDelegate? = null

    /**
     * Assigned by setConfig once parsing and the first overrides finish. configEvalCallback reads
     * its sessionKey, so while this is null no incoming event can match and all events are
     * dropped.
     */
    var embedAppConfig: EmbedAppConfig? = null

    /**
     * -1 means no SSL error; onSslErrorReceived sets it and reload resets it to -1.
     */
    var sslErrorId = -1
        private set
    val hasSSLErrorOccurred: Boolean get() = sslErrorId != -1

    /** The URL last passed to [loadUrl], or empty string if none has been loaded yet. */
    var currentUrl: String = ""

    /**
     * The context passed at construction time.
     */
    val activityContext: LifecycleContextWrapper = context

    /**
     * Its one callback is invoked synchronously from reload, before the reload itself is queued.
     */
    interface WebViewUiDelegate {
        fun onReloadStarted()
    }

    /**
     * Has no members; a non-null instance only enables simulateCrash.
     */
    interface SimulationDelegate {
    }

    init {
        this.tag = 9999

        // setAcceptCookie acts on the shared CookieManager, so it affects every WebView in the
        // process, not only this one.
        CookieManager.getInstance().setAcceptCookie(true)
        // Unlike the line above, the third-party cookie setting applies to this view only.
        @Suppress("DEPRECATION")
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

        // JavaScript must stay enabled, because both the bridge and evaluateJavascript depend on
        // it.
        with(settings) {
            domStorageEnabled = true
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            // With multiple windows supported, a window.open call from the page goes to the
            // WebChromeClient's onCreateWindow instead of replacing this page.
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
        }

        // The name given here must match the "EmbedAppConfig.configEvalCallback" and
        // "EmbedAppConfig.widgetFullscreenShouldMinimizeContents" strings that setConfig writes
        // into the config. The page can see the interface only after the next load.
        addJavascriptInterface(EmbedAppBridge(), "EmbedAppConfig")
    }

    /**
     * Does nothing when the view has no parent or when the parent is not a ViewGroup.
     */
    fun removeFromParent() {
        (parent as? ViewGroup)?.removeView(this)
    }

    /**
     * Goes through the overridden loadUrl, so currentUrl becomes "about:blank".
     */
    fun loadBlankPage() {
        loadUrl("about:blank")
    }

    /**
     * Only this one-argument overload records currentUrl. Other loadUrl overloads and navigation
     * inside the page leave it unchanged.
     */
    override fun loadUrl(url: String) {
        currentUrl = url
        super.loadUrl(url)
    }

    override fun reload() {
        // The state is cleared before the delegate is notified, so during onReloadStarted both
        // configComplete and hasSSLErrorOccurred read false.
        configComplete = false
        sslErrorId = -1
        uiDelegate?.onReloadStarted()
        // Posting queues the reload on the UI thread's message queue, so it runs after this call
        // returns rather than inside it.
        post { super.reload() }
    }

    /**
     * Records the primary error of an SSL failure of the page, so [hasSSLErrorOccurred] reports it
     * until the next [reload].
     */
    fun onSslErrorReceived(errorId: Int) {
        // Only the latest id is kept; a second error overwrites the first.
        sslErrorId = errorId
    }

    /**
     * Makes the page's renderer crash after the given seconds, to try the crash recovery; only
     * while a simulation delegate is set.
     */
    fun simulateCrash(delaySeconds: Int) {
        if (simulationDelegate == null) return
        // delaySeconds is multiplied by a Long, so 5 becomes 5000 ms and large values do not
        // overflow Int. Because the URL goes through loadUrl, currentUrl then holds the crash URL.
        postDelayed({ loadUrl("chrome://crash") }, delaySeconds * 1000L)
    }

    /**
     * Lets the companion object reach WebView.reload directly, bypassing the override that resets
     * state and notifies uiDelegate.
     */
    private fun reloadPage() {
        super.reload()
    }

    internal companion object {
        const val DEFAULT_INT = 0

        /** Reloads the page itself, without the state reset of [reload]. */
        @JvmStatic
        fun reloadViaSuper(webView: SACWebView) {
            // Calling webView.reload() here would instead run the override and clear
            // configComplete and sslErrorId.
            webView.reloadPage()
        }
    }

    // region EmbedAppUIDelegate

    /**
     * Lifecycle and UI interaction delegate for the embedded SAC story.
     */
    interface EmbedAppUIDelegate {
        fun onHyperlinkClicked(cssClassPrefix: String, storyId: String, pageId: String, widgetId: String)
        fun onHyperlinkFilterApplied(filters: String)
        fun onExternalHyperlinkClicked(url: String)
        fun onAppDesignHyperlinkClicked(cssClassPrefix: String, appId: String, parentAppParams: String)
        fun onViewModeChanged()
        fun onResourceReady()
        fun onConfigCompleted()
        /**
         * The defaults matter for "MessageConstructionFailed", which passes only an empty message
         * and type 1, so duration is 5000 and allowDismiss is true.
         */
        fun onMessageReceived(message: String, echoedType: Int = 1, duration: Int = 5000, allowDismiss: Boolean = true)
        fun onWebViewRefreshPressed(pageId: String)
        fun onWebViewBackPressed(pageId: String)
        fun onToggleLoadingIndicator(shouldShow: Boolean)
        fun onAfterFullScreenToggleDidChange(newFullScreenValue: Boolean)
        /**
         * afterViewModeToggle receives the bridge's pageChanged flag, which is true only if a
         * "page" hyperlink arrived since the last page-change dispatch.
         */
        fun onPageDidChange(pageId: String, afterViewModeToggle: Boolean)
        fun onFilterPanelToggled(opened: Boolean)
        fun handleUsageTracking(data: JSONObject)
        /**
         * The bridge always passes -1 here, on "PageRenderComplete".
         */
        fun onPageRendered(targetPage: Int)
        fun onConfigStart()
        fun onAnnotate()
    }

    // endregion

    // region Message Types

    enum class SACMessageType {
        INFO, SUCCESS, WARNING, ERROR, RELOAD
    }

    // endregion

    // region Javascript Interface

    /**
     * JavaScript bridge between the SAC embedded app JavaScript engine and Kotlin.
     *
     * JavaScript calls methods on this object through the WebView's
     * `addJavascriptInterface` mechanism; results are forwarded to
     * [embedAppUIDelegate].
     *
     * The member functions map onto these JavaScript callbacks:
     * - [setConfig] — EmbedAppConfig.setConfig
     * - [configEvalCallback] — EmbedAppConfig.configEvalCallback
     * - [widgetFullscreenShouldMinimizeContents] — EmbedAppConfig.widgetFullscreenShouldMinimizeContents
     */
    internal inner class EmbedAppBridge {

        /**
         * Set by a "page" hyperlink and cleared on the main thread right after onPageDidChange
         * consumes it.
         */
        private var pageChanged: Boolean = false

        /**
         * Last filter panel state reported by the page; missing fields read as false.
         */
        private var filterPanelOpened: Boolean = false

        /**
         * Kept so widgetFullscreenShouldMinimizeContents, which JavaScript calls synchronously,
         * can answer from the last toggle event.
         */
        private var fullScreen: Boolean = false

        @JavascriptInterface
        fun setConfig(configTemplate: String) {
            // GlobalScope.launch runs on Dispatchers.Default, so this method returns to JavaScript
            // before the config is built or applied.
            GlobalScope.launch {
                // Each call builds a new config. If the template is not valid JSON, the error is
                // logged and work continues with a config whose fields this code never assigned.
                // If "components" is missing, appConfig is set but fallbackConfig is not assigned
                // here.
                val appConfig = EmbedAppConfig()
                try {
                    val config = JSONObject(configTemplate)
                    appConfig.appConfig = config
                    appConfig.fallbackConfig = config.getJSONObject("components")
                } catch (e: JSONException) {
                    LoggerProvider.sLogger.logWithThrowable(EmbedAppConfig::class.java, "Error parsing EmbedAppConfig template", null)
                }
                // Read once here and used only by the annotation override below.
                val annotationEnable = StoryFeatureToggles.annotationEnabled

                /////// -- Title Control and Back Button Configuration -- ///////
                // -- Title Control --
                appConfig.fallbackConfig?.optJSONObject("story")?.optJSONObject("UI")?.optJSONObject("storyTitleControl")?.put("position" as String?, "left" as Any?)
                // -- Back Button --
                appConfig.fallbackConfig?.optJSONObject("story")?.optJSONObject("UI")?.optJSONObject("backButton")?.put("hide" as String?, false as Any?)
                // Each override walks optJSONObject links, so a missing intermediate object skips
                // that setting instead of creating it.
                appConfig.fallbackConfig?.optJSONObject("story")?.optJSONObject("UI")?.optJSONObject("backButton")?.put("arrowStyle" as String?, "android" as Any?)

                /////// -- Refresh Button Configuration -- ///////
                appConfig.fallbackConfig?.optJSONObject("story")?.optJSONObject("UI")?.optJSONObject("refreshButton")?.put("hide" as String?, false as Any?)
                appConfig.fallbackConfig?.optJSONObject("story")?.optJSONObject("UI")?.optJSONObject("refreshButton")?.put("willResetAndQueryData" as String?, false as Any?)
                // 1000 * 60 * 1 = 60000 ms.
                val timeout = 1000 * 60 * 1 // 1 minute
                // Boxed to an Integer so that put stores a JSON number.
                var timeObject: Any?; timeObject = Integer(timeout)
                // Writes 60000 to infra.REMOTE_CONNECTION.saml.timeout, if that path exists.
                appConfig.fallbackConfig?.optJSONObject("infra")?.optJSONObject("REMOTE_CONNECTION")?.optJSONObject("saml")?.put("timeout" as String?, timeObject as Any?)

                // Disable the realtime views
                run { appConfig.fallbackConfig?.optJSONObject("infra")?.optJSONObject("MODEL")?.optJSONObject("pusher")?.put("enable" as String?, false as Any?) }

                // Set a callback for EmbedApp to use
                run { appConfig.appConfig?.put("eventCallback" as String?, "EmbedAppConfig.configEvalCallback" as String?) }

                // Commit config to SACWebView
                embedAppConfig = appConfig

                // Some additional configuration
                if (FeatureFlags.isEnabled("FEATURE_MOBILE_LIVE_CONN_INTERCEPTOR","MOBILE_LIVE_CONN_INTERCEPTOR")) {
                    // embedAppConfig is the same object as appConfig after the commit above, so
                    // these later edits still appear in the script built below.
                    embedAppConfig?.fallbackConfig?.optJSONObject("infra")?.optJSONObject("REMOTE_CONNECTION")?.optJSONObject("interceptorRelogon")?.put("enable" as String?, true as Any?)
                }
                if (FeatureFlags.isEnabled("ANDROID_EMBEDDEDAPP_WIDGET_LANDSCAPE_SUPPORT","MOBILE_EMBEDDEDAPP_WIDGET_LANDSCAPE_SUPPORT")) {
                    // Stores a JavaScript path string, not a value, so the page knows which bridge
                    // method to call.
                    embedAppConfig?.appConfig?.put("widgetFullscreenShouldMinimizeContents", "EmbedAppConfig.widgetFullscreenShouldMinimizeContents")
                }

                if(FeatureFlags.isEnabled("Annotation","ANDROID_MOBILE_ANNOTATION")){
                    // The hide flags invert the toggles, so when annotationEnabled is true the
                    // annotation button gets hide = false.
                    embedAppConfig?.fallbackConfig?.optJSONObject("story")?.optJSONObject("UI")?.optJSONObject("annotationButton")?.put("hide", !annotationEnable)
                    embedAppConfig?.fallbackConfig?.optJSONObject("story")?.optJSONObject("UI")?.optJSONObject("bottomNavigationBar")?.put("hide", !StoryFeatureToggles.mobileAnnotationEnabled)
                }

                // Usage Tracking
                if (FeatureFlags.isEnabled("Usage Tracking")) {
                    // Copies the toggle value directly into mobileUsageTrackingData.enable.
                    embedAppConfig?.fallbackConfig?.optJSONObject("infra")?.optJSONObject("USAGE_TRACKING")?.optJSONObject("mobileUsageTrackingData")?.put("enable", StoryFeatureToggles.usageTrackingEnabled)
                }

                // Geo Map Story Viewing
                if (FeatureFlags.isEnabled("Geo Map", "ENABLE_UQM_STORY_VIEWING_IN_MOBILE_ANDROID")) {
                    // Copies the toggle value into widgets.GEO.display.enable.
                    embedAppConfig?.fallbackConfig?.optJSONObject("widgets")?.optJSONObject("GEO")?.optJSONObject("display")?.put("enable", StoryFeatureToggles.geoMapStoryViewingEnabled)
                }


                // Hand the config update back to the UI thread
                MainScope().launch {
                            // Switches to the main thread, since WebView methods such as
                            // evaluateJavascript must be called on the UI thread.
                            embedAppConfig?.run {
                                // Builds a script of the form object.function(config). Both names
                                // come from appConfig, and the argument is the string form of
                                // embedAppConfig; names "app" and "update" would give
                                // app.update({...}). trimIndent strips the surrounding blank lines
                                // and indentation.
                                val updateFormatString = """
                                    ${this.appConfig?.getString("embeddedAppObject") ?: ""}.${this.appConfig?.getString("embeddedAppFunctionUpdateConfig") ?: ""}(${embedAppConfig})
                                """.trimIndent()
                                // The result of the evaluated script is passed to
                                // StoryValueCallback.
                                evaluateJavascript(updateFormatString, StoryValueCallback(0, this@SACWebView))
                            }
                }
            }
        }

        // Method called by JavaScript with callbacks
        // Part of bridging routine registered by addJavascriptInterface in the constructor (current: `EmbedAppConfig`)
        @JavascriptInterface
        fun configEvalCallback(actionMessage: String) {
            // Each message is JSON with "key", "sessionKey" and usually a "payload" holding
            // another JSON string. A JSONException or NullPointerException anywhere in this block
            // is logged and the event is dropped, but errors inside launched coroutines are not
            // caught here.
            try {
                val parsedData = JSONObject(actionMessage)
                val eventName = parsedData.optString("key")
                LoggerProvider.log("Received event from JS: $eventName", SACWebView::class.java)
                val sessionKey = parsedData.optString("sessionKey")
                // getString throws JSONException when the stored config has no "sessionKey", and
                // that exception drops the event in the catch below.
                val requiredKey = embedAppConfig?.let { it.appConfig?.getString("sessionKey") ?: "" }
                // For example, a stored key "abc" against a message with no sessionKey ("") drops
                // the event. A null embedAppConfig gives a null requiredKey, which never equals
                // the non-null optString result.
                if (sessionKey != requiredKey) {
                    LoggerProvider.log(
                        "Session key recieved ${sessionKey} does not match ${embedAppConfig?.let { it.appConfig?.getString("sessionKey") ?: "" }}",
                        this::class.java
                    )
                    return
                }

                // Page id shared by the branches below and read by the launched coroutines
                var pageId = ""

                // Event keys not listed below are ignored without logging beyond the line above.
                when (eventName) {

                    "Hyperlink" -> {
                        // A missing payload yields "", and parsing "" throws JSONException, so the
                        // event is dropped.
                        val subJSONObjStr = JSONObject(parsedData.optString("payload"))
                        val linkType = subJSONObjStr.optString("type")
                        // An absent payLoad becomes an empty object, so the optString lookups
                        // below return empty strings.
                        val payLoad = subJSONObjStr.optJSONObject("payLoad")
                            ?: JSONObject()
                        val targetUrl = payLoad.optString("href")

                        LoggerProvider.log("hyperlink with type : ${linkType}", SACWebView::class.java)

                        when (linkType) {
                            "appBuilding" -> {
                                val cssClassPrefix = payLoad.optString("storyId")
                                val appName = ""
                                // The parameters array is serialized as text, with "[{}]" used
                                // when it is absent.
                                val parentAppParam = payLoad.optJSONArray("parameters")
                                    ?.toString() ?: "[{}]"
                                // MainScope dispatches on Dispatchers.Main, so the delegate runs
                                // on the UI thread after this bridge call returns.
                                MainScope().launch {
                                    embedAppUIDelegate?.onAppDesignHyperlinkClicked(
                                        appName,
                                        cssClassPrefix,
                                        parentAppParam
                                    )
                                }
                            }

                            "externalURL", "mobileURL" -> {
                                MainScope().launch {
                                    embedAppUIDelegate?.onExternalHyperlinkClicked(targetUrl)
                                }
                            }

                            "page" -> {
                                // No delegate call here; the flag is consumed by the next
                                // onPageDidChange dispatch.
                                pageChanged = true
                            }

                            else -> {
                                val storyId = payLoad.optString("storyId")
                                // Assigns the pageId variable shared by this call's branches.
                                pageId = payLoad.optString("pageId")
                                val widgetId = ""

                                // Check for hyperlink filter
                                val filtersObj = payLoad.optJSONObject("hyperlinkFilter") ?: ""

                                // filtersObj is either the JSONObject or "". Any object, even an
                                // empty one ("{}"), passes this check.
                                if (filtersObj.toString().isNotEmpty()) {
                                    // The filter is reported only when isOriginOptimized is false
                                    // or missing.
                                    if (!(filtersObj as JSONObject).optBoolean("isOriginOptimized")) {
                                        MainScope().launch {
                                            embedAppUIDelegate?.onHyperlinkFilterApplied(filtersObj.toString())
                                        }
                                    }
                                }

                                // Queued after the filter callback on the same main dispatcher, so
                                // the delegate sees the filter first.
                                MainScope().launch {
                                    embedAppUIDelegate?.onHyperlinkClicked(cssClassPrefix = "", storyId, pageId, widgetId)
                                }
                            }
                        }
                    }

                    "ResouceReadyEvent", "ResourceReadyEvent" -> {
                        // Unlike most branches, this one calls the delegate directly on the bridge
                        // thread without switching to main.
                        embedAppUIDelegate?.onResourceReady()
                    }

                    "RefreshButtonEvent" -> {
                        val subJSONObjStr = JSONObject(parsedData.optString("payload"))
                        // Read from the nested payload; it is "" when absent.
                        pageId = subJSONObjStr.optString("pageId")
                        MainScope().launch {
                            embedAppUIDelegate?.onWebViewRefreshPressed(pageId)
                        }
                        LoggerProvider.log("Story Loading:: refresh pressed by user", SACWebView::class.java)
                    }
                    "BackButtonEvent" -> {
                        val subJSONObjStr = JSONObject(parsedData.optString("payload"))
                        MainScope().launch {
                            embedAppUIDelegate?.onWebViewBackPressed(subJSONObjStr.optString("pageId"))
                        }
                        LoggerProvider.log("Story Loading:: user pressed back", SACWebView::class.java)
                    }

                    "ToggleLoadingIndicator" -> {
                        val subJSONObjStr = JSONObject(parsedData.optString("payload"))
                        // toBoolean ignores case, so "true" or "TRUE" gives true, and anything
                        // else, including a missing value, gives false.
                        val shouldShow = subJSONObjStr.optString("show").toBoolean()

                        MainScope().launch {
                            embedAppUIDelegate?.onToggleLoadingIndicator(shouldShow)
                        }
                    }

                    "MessageConstructionFailed" -> {
                        MainScope().launch {
                            // Passes only the message and type; the interface defaults supply the
                            // duration and dismiss values.
                            embedAppUIDelegate?.onMessageReceived("", 1)
                        }
                    }

                    "StoryContextUIEvent" -> {
                        val subJSONObjStr = JSONObject(parsedData.optString("payload"))
                        val eventKey = subJSONObjStr.optString("eventKey")
                        LoggerProvider.log("with event key : ${eventKey}", SACWebView::class.java)

                        when (eventKey) {
                            "sap.epm.story.Events.UI.PAGE_RENDER_COMPLETE_PROMISE_CREATED" -> {
                                val renderedPageId = subJSONObjStr.optString("pageId")
                                // A JSON null pageId reads as the text "null". It is only logged,
                                // and the event is still dispatched with that text.
                                if (renderedPageId == "null") {
                                    LoggerProvider.log("received a PageRenderCompletePromiseCreated event without pageId", EmbedAppBridge::class.java)
                                }
                                // pageId is still empty on this path because only other branches
                                // assign it, so each such event is dispatched.
                                if (pageId.isEmpty()) {
                                    MainScope().launch {
                                        embedAppUIDelegate?.onPageDidChange(renderedPageId, pageChanged)
                                        // Cleared on the main thread after dispatch, so the next
                                        // page change reports false unless another "page"
                                        // hyperlink arrives.
                                        pageChanged = false
                                    }
                                }
                            }

                            "sap.epm.story.Events.UI.VIEW_MODE_CHANGED" -> {
                                // Called directly on the bridge thread, not on main.
                                embedAppUIDelegate?.onViewModeChanged()
                            }

                            "sap.epm.story.Events.UI.TOGGLE_WIDGET_FULLSCREEN" -> {
                                // A missing "fullscreen" field reads as false.
                                fullScreen = subJSONObjStr.optBoolean("fullscreen")
                                LoggerProvider.log("Story Loading:: toggle full screen ${fullScreen.toString()}", SACWebView::class.java)
                                // Called on the bridge thread right after the state is stored.
                                embedAppUIDelegate?.onAfterFullScreenToggleDidChange(fullScreen)
                            }

                            "sap.epm.story.Events.UI.PANEL_CONTENT_TOGGLED" -> {
                                filterPanelOpened = subJSONObjStr.optBoolean("isFilterPanelOpened")
                                // Called on the bridge thread with the stored state.
                                embedAppUIDelegate?.onFilterPanelToggled(filterPanelOpened)
                            }

                            "sap.epm.story.Events.UI.PAGE_CHANGED" -> {
                                // The captured pageId is read by the coroutine when it runs on
                                // main.
                                pageId = subJSONObjStr.optString("pageId")
                                MainScope().launch {
                                    embedAppUIDelegate?.onPageDidChange(pageId, pageChanged)
                                    pageChanged = false
                                }
                                }

                        }
                    }

                    "PageRenderComplete" -> {
                        MainScope().launch {
                            // -1 is passed because this event carries no page index.
                            embedAppUIDelegate?.onPageRendered(-1)
                        }
                    }

                    "AnnotationButtonEvent" -> {
                        MainScope().launch {
                            embedAppUIDelegate?.onAnnotate()
                        }
                    }

                    "ShowMessageReceived" -> {
                        val subJSONObjStr = JSONObject(parsedData.optString("payload"))
                        // getInt throws when "type" is missing, dropping the message. In contrast,
                        // optInt gives a duration of 0 when "duration" is missing.
                        val echoedType = subJSONObjStr.getInt("type")
                        val finalMessage = subJSONObjStr.optString("title")
                        val duration = subJSONObjStr.optInt("duration")
                        // The page's "selfVanish" field is passed through as allowDismiss.
                        val allowDismiss = subJSONObjStr.optBoolean("selfVanish")
                        val customOptions = subJSONObjStr.optJSONObject("customOptions")
                        val tech = (customOptions?.optBoolean("isTechError")) ?: false
                        // Technical errors are logged and never shown to the user.
                        if(tech){
                            Logger2.log("Received tech error ${subJSONObjStr}", this::class.java)
                            return
                        }

                        MainScope().launch {
                            embedAppUIDelegate?.onMessageReceived(
                                message = finalMessage,
                                echoedType = echoedType,
                                duration = duration,
                                allowDismiss = allowDismiss
                            )
                        }
                    }
                    "UsageTrackingEvent" -> {
                        val subJSONObjStr = JSONObject(parsedData.optString("payload"))
                        // Each event creates a new IO-dispatcher scope, so the delegate runs off
                        // both the bridge and main threads.
                        CoroutineScope(Dispatchers.IO).launch {
                            embedAppUIDelegate?.handleUsageTracking(subJSONObjStr)
                        }
                    }
                    "ConfigComplete" -> {
                        // The flag is set before the delegate is called, and both happen on the
                        // bridge thread.
                        configComplete = true
                        embedAppUIDelegate?.onConfigCompleted()
                    }
                }
            } catch (e: JSONException) {
                // Logs the message, or "" when the exception has none.
                LoggerProvider.sLogger.log(e.localizedMessage ?: "", EmbedAppBridge::class.java)
            } catch (e: NullPointerException) {
                LoggerProvider.sLogger.log(e.localizedMessage ?: "", EmbedAppBridge::class.java)
            }
        }

        /**
         * Returns true if widget landscape support is enabled, the device is not
         * a tablet, a widget is fullscreen and the device is in landscape.
         */
        @JavascriptInterface
        fun widgetFullscreenShouldMinimizeContents(): Boolean {
            // With the flag off, the answer is false whatever the screen state.
            if (!FeatureFlags.isEnabled(
                    "ANDROID_EMBEDDEDAPP_WIDGET_LANDSCAPE_SUPPORT",
                    "MOBILE_EMBEDDEDAPP_WIDGET_LANDSCAPE_SUPPORT"
                )) return false
            // All three conditions must hold. For example, a phone in landscape with a fullscreen
            // widget gives true, while a tablet always gives false.
            return !resources.getBoolean(R.bool.isTablet) &&
                   fullScreen &&
                   resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }
    }

    // endregion

}
