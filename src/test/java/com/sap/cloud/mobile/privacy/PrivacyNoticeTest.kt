/*
 * Drives the reader dialog twice on one resumed activity, idling the main looper after each show
 * so that the fragment's permission check runs. Robolectric records the first permission request
 * without granting it. The second open therefore finds the permission asked for and not given. The
 * test then presses the notice's positive button and reads the intent the activity started.
 */
package com.sap.cloud.mobile.privacy

import android.Manifest
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.sap.cloud.mobile.fiori.qrcode.QRCodeConfig
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The camera permission of the QR code reader: asked from the system the first time; once it was
 * asked and not given, the reader shows the privacy notice instead, whose button opens the app's
 * settings page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrivacyNoticeTest {

    /**
     * The reader needs a listener, but nothing is scanned here, so results are ignored.
     */
    private val listener = object : QRCodeReaderDialogFragment.BarcodeScannedListener {
        override fun onBarcodeScanned(barCodeValue: String) = Unit
    }

    @Test
    fun cameraNoticeFollowsAnUnansweredPermissionRequest() {
        // ML Kit keeps its context for the JVM; another test may have started it already.
        if (runCatching { MlKitContext.getInstance() }.isFailure) {
            // Setting up ML Kit's init provider creates the context the reader needs. It is done
            // only when getInstance failed.
            Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.sap.epm.fpa.mlkitinitprovider")
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        openReader(activity)
        // First time: the system asks, no notice.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission?.requestedPermissions?.single())
        assertNull(activity.supportFragmentManager.findFragmentByTag("CAMERA"))
        // Removes the first reader synchronously before the second one is shown under the same
        // tag.
        activity.supportFragmentManager.findFragmentByTag(QRCodeReaderDialogFragment.TAG)?.let {
            (it as QRCodeReaderDialogFragment).dismissNow()
        }

        // The permission was not given: the next time the notice explains it.
        openReader(activity)
        val notice = activity.supportFragmentManager.findFragmentByTag("CAMERA") as PrivacyNoticeDialogFragment
        val dialog = notice.dialog as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The click's work runs on the main looper. Idling lets the settings intent be started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + activity.packageName, settings.dataString)
    }

    private fun openReader(activity: AppCompatActivity) {
        QRCodeReaderDialogFragment.newInstance(QRCodeConfig(), listener)
            .show(activity.supportFragmentManager, QRCodeReaderDialogFragment.TAG)
        // Idling runs the show transaction and the fragment's start-up, including the permission
        // request, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
