/*
 * Shows a login page in a WebView and reports its navigation, through an IWebViewObserver binder
 * passed in the "bundle" extra, to whoever started it. onCreate validates the extras, wires the
 * clients and the sapWindow JS bridge, then loads the url. Page starts go to onNavigate, and link
 * loads go to handleUrl, whose answer decides whether the WebView still loads them. onDestroy
 * sends onDismiss unless the activity is only being recreated. Popups are hosted in a second
 * WebView laid over the main one, and page script can finish the activity or drop the popup
 * through the bridge.
 */
package com.sap.cloud.mobile.foundation.authentication

import com.sap.epm.fpa.R
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.RemoteException
import android.view.WindowManager
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import java.util.concurrent.CountDownLatch

internal class WebViewActivity : ComponentActivity() {

    /**
     * Set in onCreate only after the extras pass the checks; later callbacks assume it is
     * non-null.
     */
    internal var webView: WebView? = null
    private var popupWebView: WebView? = null
    /**
     * The "response" binder from the bundle extra; null leaves navigation and dismiss unreported.
     */
    private var observerBinder: IBinder? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Back first closes an open popup, then walks the WebView history, and only
                // finishes the activity when neither applies.
                override fun handleOnBackPressed() {
                    if (popupWebView != null) {
                        webView!!.removeView(popupWebView)
                        popupWebView?.destroy()
                        popupWebView = null
                    } else if (webView?.canGoBack() == true) {
                        webView?.goBack()
                    } else {
                        finish()
                    }
                }
            },
        )

        // Prevent screenshots unless the app is debuggable, as they can capture the login form.
        val isDebuggable = applicationInfo.flags and FLAG_DEBUGGABLE != 0
        if (!isDebuggable) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }

        // The intent extras carry "url" and "bundle", also when the activity is recreated.
        val extras = intent.extras
        if (extras == null) {
            finish()
            return
        }

        val url = extras.getString("url")
        if (!extras.containsKey("bundle") || !URLUtil.isNetworkUrl(url)) {
            // the bundle extra and a network url must be set
            finish()
            return
        }

        setContentView(R.layout.activity_webview)
        val webView = findViewById<WebView>(R.id.webview)
        this.webView = webView

        val bundle = extras.getBundle("bundle")!!
        observerBinder = bundle.getBinder("response")
        webView.webViewClient = NavigationWebViewClient()
        webView.webChromeClient =
            object : WebChromeClient() {
                @SuppressLint("SetJavaScriptEnabled")
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?,
                ): Boolean {
                    // The popup gets the same settings and bridge as the main view, so its own
                    // popups and close calls behave alike.
                    popupWebView =
                        WebView(this@WebViewActivity).apply {
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            settings.cacheMode = WebSettings.LOAD_DEFAULT
                            settings.setSupportMultipleWindows(true)
                            addJavascriptInterface(WindowBridge(), "sapWindow")
                        }
                    // Sized to the requesting view and added as a child of the main WebView, so it
                    // covers the login page.
                    this@WebViewActivity.webView!!.addView(popupWebView, view!!.width, view.height)
                    // Handing the new view back through the transport and sending the message
                    // completes the window-open request.
                    val transport = resultMsg!!.obj as WebView.WebViewTransport
                    transport.setWebView(popupWebView)
                    resultMsg.sendToTarget()
                    popupWebView!!.webViewClient =
                        object : WebViewClient() {
                            override fun onPageFinished(webView: WebView?, url: String?) {
                                super.onPageFinished(webView, url)
                                // On unload the page reports window.closed to closePopup, which
                                // removes the popup only when that value is true.
                                popupWebView!!.evaluateJavascript(
                                    "window.addEventListener('beforeunload', (event) => {sapWindow.closePopup(window.closed)})",
                                    null,
                                )
                            }
                        }
                    return true
                }
            }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.setSupportMultipleWindows(true)
        webView.addJavascriptInterface(WindowBridge(), "sapWindow")

        // Render the web content dark when the system is in night mode
        if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            // TIRAMISU is API 33. Apps targeting it or later use algorithmic darkening, while
            // older targets use FORCE_DARK, each only when the WebView build supports it.
            if (applicationContext.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView.settings, true)
                }
            } else {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_ON)
                }
            }
        }
        webView.loadUrl(url)
    }

    /**
     * Reached also after the early finish calls in onCreate, so observerBinder may still be null
     * here.
     */
    override fun onDestroy() {
        super.onDestroy()
        // inform listener to cleanup if needed; a configuration change recreates the activity,
        // which keeps the same observer, so the login is not dismissed then
        observerBinder?.takeUnless { isChangingConfigurations }?.let {
            val observer = IWebViewObserver.Stub.asInterface(it)
            try {
                observer.onDismiss()
            } catch (e: RemoteException) {
                log.error("Failed to send dismiss event", e)
            }
        }
        // Cleared so the window does not keep the flag as the activity goes.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * A new intent reuses this instance. Without a "url" key it finishes, and with a null url it
     * keeps the current page.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent.extras == null || !intent.extras!!.containsKey("url")) {
            finish()
            return
        }

        val url = intent.extras!!.getString("url")
        if (url != null) {
            webView!!.loadUrl(url)
        }
    }

    /**
     * Receives the pages the login WebView opens; [latch] is released when the window closes.
     */
    interface WebViewObserver {
        /**
         * Released by WebViewObserverStub.onDismiss, letting a caller waiting on it go on.
         */
        val latch: CountDownLatch

        fun onNavigationStart(url: Uri) {}

        /**
         * Returns true when the url was handled and must not be loaded.
         */
        fun onUriLoaded(uri: Uri): Boolean

        /**
         * A null url is never overridden, so the WebView loads it.
         */
        fun shouldOverrideUrl(url: Uri?): Boolean = url != null && onUriLoaded(url)
    }

    class WebViewObserverStub(private val callback: WebViewObserver) : IWebViewObserver.Stub() {
        init {
            // Registers this stub under that descriptor, so a same-process queryLocalInterface
            // lookup for it finds this object.
            this.attachInterface(this, "com.sap.cloud.mobile.foundation.authentication.IWebViewObserver")
        }

        override fun onNavigate(url: Uri) {
            callback.onNavigationStart(url)
        }

        override fun handleUrl(url: Uri?): Boolean {
            return callback.shouldOverrideUrl(url)
        }

        override fun onDismiss() {
            callback.latch.countDown()
        }
    }

    inner class NavigationWebViewClient : WebViewClient() {
        override fun onPageFinished(webView: WebView?, currentUrl: String?) {
            webView?.loadUrl(
                "javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.href = 'newtab:'+link.href;link.setAttribute('target','_self');}}}",
            )
            // Wraps window.close so page script closing the window also calls sapWindow.close. A
            // window already closed finishes at once.
            webView?.evaluateJavascript(
                "(function() { if (window.closed) { sapWindow.close()}var originalWindowClose = window.close;window.close = function() {originalWindowClose();sapWindow.close();}; })()",
                null,
            )
        }

        override fun onPageStarted(webView: WebView?, currentUrl: String?, favicon: Bitmap?) {
            // inform listener of navigation
            observerBinder?.let {
                // A Uri.parse of currentUrl is sent; a failing remote call is only logged.
                val observer = IWebViewObserver.Stub.asInterface(it)
                try {
                    observer.onNavigate(Uri.parse(currentUrl))
                } catch (e: RemoteException) {
                    log.error("Failed to send navigation event", e)
                }
            }
        }

        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler, host: String?, realm: String?) {
            log.debug("onReceivedHttpAuthRequest for host {} and realm {}", host, realm)
            // The sign-in button passes the dialog layout and handler to AuthDialogClickListener,
            // and cancelling the dialog goes to HttpAuthCancelListener with the same handler.
            val builder = AlertDialog.Builder(this@WebViewActivity)
            val inflater = layoutInflater
            val layout = inflater.inflate(R.layout.webview_http_auth_dialog, null)
            builder.setView(layout)
                .setTitle(R.string.auth_dialog_title)
                .setPositiveButton(R.string.auth_sign_in_button_text, AuthDialogClickListener(layout, 0, handler))
                .setNegativeButton(R.string.auth_cancel_button_text, CancelClickListener())
                .setOnCancelListener(HttpAuthCancelListener(handler))
            builder.create().show()
        }

        override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest): Boolean {
            // if url starts with newtab:, then its is a normal link requesting to open in new tab
            val urlString = request.url.toString()
            if (urlString.startsWith("newtab:")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString.replace("newtab:", "")))
                startActivity(intent)
                return true
            }

            // inform listener of navigation
            observerBinder?.let {
                val observer = IWebViewObserver.Stub.asInterface(it)
                try {
                    // The observer's answer is returned as is. If the remote call throws, this
                    // falls through to false and the WebView loads the url.
                    return observer.handleUrl(Uri.parse(urlString))
                } catch (e: RemoteException) {
                    log.error("Failed to send navigation event", e)
                }
            }
            return false
        }
    }

    companion object {
        private val log = org.slf4j.LoggerFactory.getLogger(WebViewActivity::class.java)
    }

    inner class WindowBridge {
        /**
         * JavaScript interface methods are called off the UI thread. close finishes the activity
         * directly, while closePopup posts its view changes to the UI thread.
         */
        @JavascriptInterface
        fun close() {
            finish()
        }

        @JavascriptInterface
        fun closePopup(close: Boolean) {
            // Only a true window.closed from the beforeunload hook removes and destroys the popup.
            if (close) {
                runOnUiThread {
                    popupWebView?.let {
                        webView!!.removeView(popupWebView)
                        popupWebView?.destroy()
                        popupWebView = null
                    }
                }
            }
        }
    }
}
