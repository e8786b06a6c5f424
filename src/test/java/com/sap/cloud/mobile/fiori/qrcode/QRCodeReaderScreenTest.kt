package com.sap.cloud.mobile.fiori.qrcode

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The QR code reader dialog, opened as the form cells open it, reads a QR code from the image its
 * camera hands it (ML Kit's scanner stands in with ZXing, see stubs/main).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QRCodeReaderScreenTest {

    /** What the dialog's listener was handed. */
    object ScannedValue : QRCodeReaderDialogFragment.BarcodeScannedListener {
        var value: String? = null
        override fun onBarcodeScanned(barCodeValue: String) {
            value = barCodeValue
        }
    }

    @Test
    fun readsQrCodeFromCameraImage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        StandInCamera.install()
        // Robolectric starts none of the manifest's content providers; ML Kit's is started here.
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.sap.epm.fpa.mlkitinitprovider")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        val dialog = QRCodeReaderDialogFragment.newInstance(QRCodeConfig(), ScannedValue)
        dialog.show(activity.supportFragmentManager, QRCodeReaderDialogFragment.TAG)
        shadowOf(Looper.getMainLooper()).idle()

        // The camera hands the preview a frame with a code in it, as its analyser does.
        val preview = QRCodeReaderScreen.qrCodePreview
        assertNotNull(preview)
        preview.post { preview.processBitmap(qrCode("https://example.com/sac?tenant=7")) }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("https://example.com/sac?tenant=7", ScannedValue.value)
    }

    private fun qrCode(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        bitmap.setPixels(pixels, 0, matrix.width, 0, 0, matrix.width, matrix.height)
        return bitmap
    }
}
