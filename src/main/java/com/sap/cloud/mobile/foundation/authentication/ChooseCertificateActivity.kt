/*
 * Asks the user to pick a PKCS #12 file, checks its display name, takes a passcode, and hands the
 * file's stream and passcode to ClientCertificateLoader on an IO coroutine before closing the
 * activity. onCreate builds the DialogHelper and shows the first dialog, whose OK button launches
 * the content picker. The picker's result callback then checks the name and shows the passcode
 * dialog. Both dialog fragments keep their captions and actions as constructor values and route
 * clicks through companion handlers that run the action, then dismiss. Each path that ends the
 * flow calls finish.
 */
package com.sap.cloud.mobile.foundation.authentication

import com.sap.epm.fpa.R
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.widget.EditText

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sap.cloud.mobile.foundation.common.ClientCertificateLoader

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Activity that lets the user choose a PKCS #12 certificate file and enter its passcode.
 * The chosen certificate is then loaded and the activity gets closed.
 */
class ChooseCertificateActivity : AppCompatActivity() {

    /**
     * Callback to be notified when certificate choose flow has been finished
     */
    interface CertificateCallback

    /**
     * Contract that opens a content picker for the given MIME type and returns the Uri
     * of the chosen file.
     */
    class CertificateContract: ActivityResultContract<String?, Uri?>() {
        override fun createIntent(context: Context, input: String?): Intent {

            return Intent(Intent.ACTION_GET_CONTENT).apply {
                type = input ?: "*/*"
            }
        }

        /**
         * Any result other than RESULT_CANCELED yields the intent's data Uri, which is still null
         * if the returned intent carries none; when the Uri is null the launcher callback does
         * nothing.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
            if (resultCode != Activity.RESULT_CANCELED) {
                intent?.data
            } else {
                null
            }
    }

    // ActivityResultLauncher object for certificate choosing
    private val chooseCertification: ActivityResultLauncher<String?> = registerForActivityResult(
        CertificateContract()) { uri ->
        if (uri != null) {
            // The display name reported by the content provider, not the Uri path, decides whether
            // the file is accepted.
            val fileName = getFileName(uri)
            if (verifyFileType(fileName)) {
                // The stream is opened now, before the passcode is typed, and captured by the
                // positive action so the loader reads it later on the IO thread.
                val stream = contentResolver?.openInputStream(uri)
                with(dialogHelper) {
                    // Arguments in order: no message, theme overlay, title, no positive caption
                    // (so onCreateDialog uses the system OK string), cancel caption, the action
                    // that receives the typed passcode, and the cancel action.
                    val dialog = DialogHelper.InputPasscodeDialogFragment(
                        null,
                        R.style.ThemeOverlay_Alert,
                        "Extract Certificate",
                        null,
                        getString(android.R.string.cancel),
                        { password ->
                            try {
                                // Loading runs on Dispatchers.IO rather than the main thread; if
                                // it fails, the error is logged and the activity still finishes,
                                // so the user sees no outcome here.
                                CoroutineScope(Dispatchers.IO).launch {
                                    try {
                                        ClientCertificateLoader.loadPkcs12Certificate(stream, password)
                                        mCallBack
                                    } catch (e: Exception) {
                                        logger.error("the certificate could not be loaded", e)
                                        mCallBack
                                    }
                                    finish()
                                }
                            } catch (e: Exception) {
                                mCallBack
                                finish()
                            }
                        },
                        {
                            // Cancel on the passcode dialog ends the flow without loading
                            // anything.
                            logger.debug("not provide passcode")
                            mCallBack
                            finish()
                        })
                    // Because the dialog is non-cancelable, back press and outside taps cannot
                    // close it; only its buttons lead to finish.
                    dialog.isCancelable = false
                    dialog.show(supportFragmentManager, "Input")
                }
            } else {
                // A file whose name does not end in .p12 closes the activity at once without
                // showing a dialog.
                logger.error("the selected file is not cert")
                finish()
            }
        }
    }

    /**
     * OK opens the picker and Cancel ends the flow; since the dialog is non-cancelable, one of the
     * two must be chosen.
     */
    private fun disPlayDialogForCertificateChoose() {
        with(dialogHelper) {
            val dialog = DialogHelper.ErrorDialogFragment(
                getString(R.string.certificate_error),
                R.style.ThemeOverlay_Alert,
                "Choose Certificate",
                getString(android.R.string.ok),
                getString(android.R.string.cancel),
                {
                    chooseCertification.launch(null)
                },
                {
                    mCallBack
                    finish()
                })
            dialog.isCancelable = false
            dialog.show(supportFragmentManager, "ERROR")
        }
    }

    /**
     * This method is for getting the file Name from Uri of selected file
     * @param uri
     * @return fileName
     */
    private fun getFileName(uri: Uri): String? {
        var fileName: String? = null
        // The query asks for all columns; an empty cursor is closed and null is returned, which
        // verifyFileType then rejects.
        val cursor = contentResolver?.query(uri, null, null, null, null)
            if (cursor != null && cursor.count <= 0) {
                cursor.close()
                return null
            }
        cursor?.moveToFirst()
        cursor?.let {
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider's cursor has
            // no DISPLAY_NAME column.
            fileName = it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
        }
        return fileName
    }

    /**
     * This method will check whether selected file is certificate or not,
     * i.e. whether its extension is .p12
     * @param fileName
     */

    private fun verifyFileType(fileName: String?): Boolean {
        if (fileName == null)
            return false
        // Only the text after the last dot counts, case-insensitively: "client.cert.P12" splits to
        // ["client","cert","P12"] and passes, "cert.pem" fails, and a name without a dot is
        // compared whole, so "p12" itself passes.
        val parts = fileName.split(".")
        return parts.last().lowercase(Locale.ROOT).contentEquals("p12")
    }

    /**
     * Set in onCreate; the picker callback and disPlayDialogForCertificateChoose use it only as a
     * receiver, so it must be initialised before either runs.
     */
    private lateinit var dialogHelper: DialogHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogHelper = DialogHelper()
       // The dialog is shown on each onCreate call, including a recreation after a configuration
       // change.
       disPlayDialogForCertificateChoose()
    }

    companion object {
        /**
         * Kept in the companion object, so all instances of the activity share it.
         */
        private var mCallBack: CertificateCallback? = null
        private var logger = org.slf4j.LoggerFactory.getLogger(ChooseCertificateActivity::class.java)
        private const val AIDL_BUNDLE = "bundle"
        private const val AIDL_RESPONSE = "response"

    }

    /**
     * Holds no state; it only groups the two dialog fragment classes.
     */
    class DialogHelper {
        /**
         * Helper dialog fragment to handle input of a passcode for PKCS #12
         * certificate decryption.
         */
        class InputPasscodeDialogFragment(private val message: String?,
                                          private val themeResId: Int = -1,
                                          private val title: String? =  null,
                                          private val positiveButtonCaption: String? = null,
                                          private val negativeButtonCaption: String? = null,
                                          private val positiveAction: ((String) -> Unit)? = null,
                                          private val negativeAction: (() -> Unit)? = null): DialogFragment() {

            /**
             * Inflating with a null parent is needed because the dialog's view has no parent yet;
             * the annotation silences the lint warning about it.
             */
            @SuppressLint("InflateParams")
            override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
                val activity = activity ?: throw IllegalStateException("Activity cannot be null")
                // The default themeResId of -1 passes 0 to the builder, which then takes its theme
                // from the activity.
                val builder = if (themeResId == -1) {
                    MaterialAlertDialogBuilder(activity, 0)
                } else {
                    MaterialAlertDialogBuilder(activity, themeResId)
                }
                val myPositiveButtonCaption = positiveButtonCaption ?: (activity.resources.getString(android.R.string.ok))
                val myView = activity.layoutInflater.inflate(R.layout.dialog_input_passcode, null)
                builder.setView(myView)
                builder.setMessage(message)
                // The EditText is read when the button is clicked, not when the dialog is built.
                builder.setPositiveButton(myPositiveButtonCaption) { d, which ->
                    onPositiveClick(this, myView, d, which)
                }
                // A negative button is added when either a caption or an action is given; a
                // caption alone gives a button that only dismisses.
                if (negativeButtonCaption != null || negativeAction != null) {
                    val myNegativeButtonCaption = negativeButtonCaption ?: (activity.resources.getString(android.R.string.cancel))
                    builder.setNegativeButton(myNegativeButtonCaption) { d, which ->
                        onNegativeClick(this, d, which)
                    }
                }
                if (title != null) {
                    builder.setTitle(title)
                }
                return builder.create()
            }

            companion object {
                @JvmStatic
                fun onPositiveClick(fragment: InputPasscodeDialogFragment, view: View, d: DialogInterface, which: Int) {
                    fragment.positiveAction?.let { it(view.findViewById<EditText>(R.id.passcode).text.toString()) }
                    d.dismiss()
                }

                @JvmStatic
                fun onNegativeClick(fragment: InputPasscodeDialogFragment, d: DialogInterface, which: Int) {
                    fragment.negativeAction?.let { it() }
                    d.dismiss()
                }
            }
        }

        /**
         * Helper dialog fragment showing a message with a positive and an optional negative button.
         */
        class ErrorDialogFragment(
            private val message: String,
            private val themeResId: Int = -1,
            private val title: String? = null,
            private val positiveButtonCaption: String? = null,
            private val negativeButtonCaption: String? = null,
            private val positiveAction: (() -> Unit)? = null,
            private val negativeAction: (() -> Unit)? = null)
            : DialogFragment() {

            /**
             * Builds the same way as the passcode dialog but with no custom view and a required
             * message.
             */
            override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
                val activity = activity ?: throw IllegalStateException("Activity cannot be null")
                val builder = if (themeResId == -1) {
                    MaterialAlertDialogBuilder(activity, 0)
                } else {
                    MaterialAlertDialogBuilder(activity, themeResId)
                }
                val myPositiveButtonCaption =
                    positiveButtonCaption ?: (activity.resources.getString(android.R.string.ok))
                builder.setMessage(message)
                builder.setPositiveButton(myPositiveButtonCaption) { d, which ->
                    onPositiveClick(this, d, which)
                }
                if (negativeButtonCaption != null || negativeAction != null) {
                    val myNegativeButtonCaption = negativeButtonCaption
                        ?: (activity.resources.getString(android.R.string.cancel))
                    builder.setNegativeButton(myNegativeButtonCaption) { d, which ->
                        onNegativeClick(this, d, which)
                    }
                }
                if (title != null) {
                    builder.setTitle(title)
                }
                return builder.create()
            }

            companion object {
                @JvmStatic
                fun onPositiveClick(fragment: ErrorDialogFragment, d: DialogInterface, which: Int) {
                    // The action runs before dismiss, so the picker launch from the choose dialog
                    // starts while that dialog is still showing.
                    fragment.positiveAction?.let { it() }
                    d.dismiss()
                }

                @JvmStatic
                fun onNegativeClick(fragment: ErrorDialogFragment, d: DialogInterface, which: Int) {
                    // With no negative action, the button only dismisses the dialog and the
                    // activity stays open.
                    fragment.negativeAction?.let { it() }
                    d.dismiss()
                }
            }
        }
    }
}
