/*
 * Reads a QR code and hands its text, whatever it contains, to MainActivity as a view intent.
 * onCreate fills the fragment's arguments with a default configuration and the listener before the
 * reader's own onCreate runs. The listener keeps no state, so one object serves every scan.
 */
package com.sap.sac.discovery

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.sap.cloud.mobile.fiori.qrcode.QRCodeConfig
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderDialogFragment
import com.sap.sac.MainActivity
import com.sap.sac.lifecyclemanager.SACApplication

/**
 * The Files menu's Scan (qr_code_scanning_fragment): the QR code reader. A code it reads goes to
 * MainActivity as a link opened in the app, its universal-link handling, so a story link opens the
 * story and anything else gets the invalid-link message.
 */
class QRCodeScanningFragment : QRCodeReaderDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The reader's configuration and listener, as newInstance hands them to the reader.
        arguments = newInstance(QRCodeConfig(), OpenAsLink).arguments
        super.onCreate(savedInstanceState)
    }

    /**
     * A single object with no state; it starts the activity from the application context, not from
     * this fragment.
     */
    private object OpenAsLink : BarcodeScannedListener {
        override fun onBarcodeScanned(barCodeValue: String) {
            val context = SACApplication.appContext
            // The intent names MainActivity explicitly, so no other app is offered the code.
            // Uri.parse accepts any text, so MainActivity sees every code read.
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a non-activity
            // context.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(barCodeValue), context, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
