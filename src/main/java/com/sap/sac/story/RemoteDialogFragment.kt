/*
 * Shows a full-screen dialog that hosts a new SACWebView for a window requested by another
 * WebView. The caller supplies the window-creation Message through withResultMsg before the view
 * is built, and onCreateView hands the new web view back through that message's WebViewTransport.
 * The WebView clients handle client certificates, HTTP auth, SSL errors and progress. Closing by
 * button, by the page or by dismissal runs cleanup and then notifies onDismissListener.
 */
package com.sap.sac.story

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.security.KeyChain
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.DialogFragment
import com.sap.epm.fpa.R
import com.sap.sac.lifecyclemanager.SACApplication
import common.CommonUtils
import app.di.SacComponent
import logging.LoggerProvider
import app.passcode.CertificateSelectionCallback

class RemoteDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateView from the app component, so the SSL handler that uses it only works
     * once the view exists.
     */
    lateinit var storySACWebViewManager: StoryWebViewManager
    /**
     * Returns this for chaining; call it before the view is created, because onCreateView consumes
     * the message.
     */
    fun withResultMsg(message: Message?): RemoteDialogFragment {
        resultMsg = message
        return this
    }

    interface DismissListener {
        fun dismissed(fragment: RemoteDialogFragment)
    }

    var onDismissListener: DismissListener? = null

    /**
     * Null before onCreateView and after cleanup; every use goes through ?. so it does nothing
     * then.
     */
    private var webView: SACWebView? = null

    var resultMsg: Message? = null

    /**
     * Detaches the view before stopping and destroying it; a second call does nothing because the
     * field is already null.
     */
    private fun cleanup() {
        webView?.removeFromParent()
        webView?.stopLoading()
        webView?.destroy()
        webView = null
    }

    /**
     * Its only button also finishes the hosting activity, so any error shown through it ends the
     * screen.
     */
    private fun getAlertDialog(): AlertDialog {
        val builder = AlertDialog.Builder(
            requireContext(),
            R.style.AlertDialogTheme
        )
        builder.setPositiveButton(getString(R.string.ok)) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            activity?.finish()
        }
        return builder.create()
    }

    /**
     * Built once on first use; later errors reuse the same dialog with new text.
     */
    private val errorAlertDialog: AlertDialog by lazy {
        getAlertDialog()
    }

    private fun updateAlertDialog(errorCode: Int, desc: String) {
        val alertDlg = errorAlertDialog
        with(alertDlg) {
            // setMessage and setIcon update the dialog's message and icon views when they exist.
            setMessage(desc)
            // Code 3 selects the network-lost title and warning icon; any other code, including
            // the 4 sent by the SSL handler, selects the retry title and error icon.
            if (3 == errorCode) {
                errorAlertDialog.setTitle(getString(R.string.network_lost))
                setIcon(R.drawable.warning_metro_24)
            } else {
                errorAlertDialog.setTitle(getString(R.string.error_retry))
                setIcon(R.drawable.error_metro_24)
            }

        }
        alertDlg.setCancelable(false)
        alertDlg.setCanceledOnTouchOutside(false)
        // Building the dialog views here lets findViewById below find the icon before the dialog
        // is shown.
        alertDlg.create()
        // Converts 20dp to whole pixels, e.g. 40 px at density 2.0.
        val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt().toFloat()
        val icon = errorAlertDialog.findViewById<ImageView>(android.R.id.icon)
        if (icon != null) {
            icon.layoutParams.height = iconSize.toInt()
            icon.layoutParams.width = iconSize.toInt()
            icon.requestLayout()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullscreenDialogStyle)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        storySACWebViewManager=(
                SACApplication.getInstance().getAppComponent() as SacComponent)
                .storyStateProvider.get()
        val contentView = inflater.inflate(R.layout.remote_dialog, null)
        val context = requireActivity().application
        // The web view is created on the application context, and the activity is set as its
        // activity context's base just after.
        val cwp = LifecycleContextWrapper(context)
        webView = SACWebView(cwp)

        with(webView) {
            this!!.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webView?.activityContext?.baseContext = requireActivity()

        val webContainer = contentView.findViewById<FrameLayout>(R.id.container)
        webContainer.addView(webView)

        val closeBtn = contentView.findViewById<Button>(R.id.closeWindow)
        closeBtn.setOnClickListener {
            dismiss()
        }

        // When the message carries a WebViewTransport, the new web view is attached to it and the
        // message is sent, so the opening WebView loads the new window here; with no message
        // nothing is sent.
        val transport = resultMsg?.obj as? WebView.WebViewTransport
        transport?.webView = webView
        resultMsg?.sendToTarget()

        val pb = contentView.findViewById<ContentLoadingProgressBar>(R.id.progressBar)
        pb.show()

        webView?.webViewClient = object : WebViewClient() {
            override fun onReceivedClientCertRequest(
                view: WebView?,
                request: ClientCertRequest?
            ) {
                // Opens the system key chooser; the callback answers the WebView's certificate
                // request with the chosen alias.
                val callback = CertificateSelectionCallback(
                    requireContext(),
                    request
                )
                KeyChain.choosePrivateKeyAlias(
                    requireActivity(),
                    callback,  // Callback from acquiring an alias.
                    arrayOf("RSA", "EC", "AES", "HmacSHA256", "HmacSHA384", "HmacSHA512"),  // Possible key types.
                    null,  // Possible issuers for a certificate.
                    null, -1, null // Host, port and alias of a specific certificate, if known.
                )
            }

            // Returning false lets the WebView load the URL itself; this only shows the target URL
            // and sets the progress to 2.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                (pb)?.setProgress(2)
                (contentView.findViewById<TextView>(R.id.url_input))?.text = request?.url.toString()
                return false
            }

            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest?, error: WebResourceError?
            ) {
                val desc = (error?.description ).toString()
                val errorCode = (error?.errorCode).toString()
                // Errors are only logged; the dialog stays open and no alert is shown.
                if (error != null) {
                    LoggerProvider.sLogger.logError(javaClass, "RemoteDialogFragment WebView received an error: $desc with error id: $errorCode", null)
                }

            }


            override fun onReceivedHttpAuthRequest(
                view: WebView?,
                handler: HttpAuthHandler?,
                host: String?,
                realm: String?
            ) {
                showAuthDialog(handler, host)

            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancels this load, then clears SSL preferences and loads a blank page on the
                // shared story web view, not on this dialog's own view.
                handler?.cancel()
                storySACWebViewManager.webView.clearSslPreferences()
                storySACWebViewManager.webView.loadBlankPage()

                val sslErrorMessage = String.format(
                    getString(R.string.connection_error_text),
                    CommonUtils.getSslErrorDescription(requireContext(), error?.primaryError ?: SslError.SSL_INVALID)
                )
                LoggerProvider.sLogger.logMessage("ssl error occurred with error " + error?.primaryError, javaClass)
                updateAlertDialog(4, sslErrorMessage )
                errorAlertDialog.show()

            }

        }

        webView?.webChromeClient = object : WebChromeClient() {
            override fun onCloseWindow(window: WebView?) {
                // Runs when the page closes its own window; the dismiss is skipped if the fragment
                // is no longer added, and state loss is allowed in case state has already been
                // saved.
                cleanup()
                if (isAdded) {
                    dismissAllowingStateLoss()
                }
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                pb.progress = newProgress
            }
        }

        return contentView
    }

    /**
     * Cleanup runs before the listener is told, so listeners see the web view already released.
     */
    override fun onDismiss(dialog: DialogInterface) {
        cleanup()
        onDismissListener?.dismissed(this)
        super.onDismiss(dialog)
    }

    /**
     * Asks for credentials for host s; OK passes the entered username and password to the handler,
     * while Cancel only closes the prompt.
     */
    fun showAuthDialog(handler: HttpAuthHandler?, s: String?) {
        val dialog =
            AlertDialog.Builder(requireContext()).create()
        val layoutInflater = requireActivity().layoutInflater
        val dialogLayout =
            layoutInflater.inflate(R.layout.password_prompt_layout, null)
        val host =
            dialogLayout.findViewById<View>(R.id.tv_username) as TextView
        val text = resources.getString(R.string.enter_username_for)
        host.text = String.format(text, s)
        val cancel = dialogLayout.findViewById<View>(R.id.tv_cancel) as TextView
        val ok = dialogLayout.findViewById<View>(R.id.tv_ok) as TextView
        val userName = dialogLayout.findViewById<View>(R.id.et_username) as TextView
        val password = dialogLayout.findViewById<View>(R.id.et_password) as TextView
        dialog.setView(dialogLayout)
        if (dialog != null && dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        cancel.setOnClickListener {
            dialog.dismiss()
        }
        ok.setOnClickListener {
            val usr = userName.text.toString()
            val pwd = password.text.toString()
            if (handler != null) {
                handler.proceed(usr, pwd)
            }
            dialog.dismiss()
        }
        dialog.show()
    }
}
