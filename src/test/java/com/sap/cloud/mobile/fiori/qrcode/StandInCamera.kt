/*
 * Gives Robolectric's camera service one back-facing camera whose stream map offers the sizes and
 * formats that a preview and an image analysis need, and lets a test put a QR code in front of it.
 * install only registers the camera, so it has to run before a reader binds one. showQrCode finds
 * the open reader's preview through QRCodeReaderScreen.qrCodePreview, encodes the text with ZXing
 * into a black-and-white bitmap and posts that bitmap to the preview. No camera frame is ever
 * produced.
 */
package com.sap.cloud.mobile.fiori.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * A plain stand-in for the device's back camera: the camera service lists one back camera with
 * the sizes the reader asks for, so CameraX binds the preview and the analysis to it. It takes no
 * pictures; a test hands the preview its frames ([showQrCode]).
 */
object StandInCamera {
    fun install() {
        val context = RuntimeEnvironment.getApplication()
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = Shadow.extract<ShadowCameraCharacteristics>(characteristics)
        // CameraX matches a back-camera selector on lens facing. A sensor orientation of 90
        // degrees means frames are a quarter turn from the device's natural orientation.
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        // Both aspect ratios are offered, 16:9 (1920x1080, 1280x720) and 4:3 (1600x1200, 640x480,
        // 320x240), so a request for either ratio finds a size.
        val sizes = listOf(Size(1920, 1080), Size(1600, 1200), Size(1280, 720), Size(640, 480), Size(320, 240))
        val map = StreamConfigurationMapBuilder.newBuilder().apply {
            for (size in sizes) {
                addOutputSize(ImageFormat.YUV_420_888, size)
                // Each size is listed twice: once as YUV_420_888 for the analysis stream, and once
                // in the builder's default format for the preview.
                addOutputSize(size)
            }
        }.build()
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map)
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        shadowOf(manager).addCamera("0", characteristics)
    }

    /** The open reader's camera sees the QR code of [text]: the preview gets the frame, as the analyser hands it one. */
    fun showQrCode(text: String) {
        val preview = checkNotNull(QRCodeReaderScreen.qrCodePreview) { "No QR code reader is open" }
        // The bitmap is handled when the view's message queue runs, not inside this call, so the
        // test must let the main looper run afterwards.
        preview.post { preview.processBitmap(qrCode(text)) }
    }

    private fun qrCode(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        // Pixel i is column i % width and row i / width. In a 400-wide matrix, i = 401 is (1, 1).
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        bitmap.setPixels(pixels, 0, matrix.width, 0, 0, matrix.width, matrix.height)
        return bitmap
    }
}
