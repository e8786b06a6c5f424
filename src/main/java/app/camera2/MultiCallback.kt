/*
 * Gathers several unrelated callbacks in one class: kind, fixed at construction, picks the branch,
 * and each interface method casts target to the one type that role expects, throwing
 * ClassCastException on a mismatch. The camera paths hand a CallbackToFutureAdapter completer to a
 * session, reader, control or request builder to be finished later. apply picks between waiting on
 * a pipeline and returning a finished future, and analyze passes camera frames to a QR code
 * detector.
 */
package app.camera2

import android.graphics.RectF
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.util.Size
import android.view.View
import androidx.camera.camera2.internal.CaptureSession
import androidx.camera.camera2.internal.e0_2
import androidx.camera.camera2.internal.w_2
import androidx.camera.camera2.internal.z_2
import androidx.camera.core.CameraControl
import androidx.camera.core.Y_2
import androidx.camera.core.d0_2
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import blocks.ListBlock
import com.google.common.util.concurrent.ListenableFuture
import com.sap.cloud.mobile.fiori.qrcode.QRCodePreview
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderScreen
import com.sap.cloud.mobile.privacy.PrivacyNoticeActivity
import com.sap.sac.home.HomeScreen
import com.sap.sac.home.ShowAllFragment
import config.RequestOptions
import functions.Transform
import futures.ApplyFuture
import futures.ResolvedFuture
import java.util.Collections
import pipeline.ResultCheck
import results.ResultCallback

class MultiCallback(
    val kind: Int,
    val target: Any?
) : Transform, CallbackToFutureAdapter.Resolver<Any?>, ApplyFuture, androidx.activity.result.b_2<Any?>,
    ResultCallback, QRCodeReaderScreen.InvisibleFragment.a_2,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Fixes kind 3, so attachCompleter gives builder the still capture callback.
     */
    constructor(pipeline: w_2.c_2, builder: androidx.camera.core.impl.e_2.a_2) : this(3, builder)

    override fun transform(input: Any?): Any? {
        (target as androidx.camera.view.a_2).a(PreviewView.StreamState.STREAMING)
        return null
    }

    /**
     * True registers a new w_2.e_2, built from pipeline.f and a ResultCheck, through pipeline.c
     * and returns its b future; false returns ResolvedFuture.Success.EMPTY at once.
     */
    override fun apply(input: Any?): ListenableFuture<*> {
        val shouldWait = input as Boolean
        val pipeline = target as w_2.c_2
        if (shouldWait) {
            val timeout = pipeline.f
            val callback = ResultCheck(pipeline)
            val pending = w_2.e_2(timeout, callback)
            pipeline.c.c(pending)
            return pending.b
        } else {
            return ResolvedFuture.Success.EMPTY
        }
    }

    override fun a() {
        QRCodeReaderScreen.InvisibleFragment.b(target as QRCodeReaderScreen.InvisibleFragment)
    }

    override fun onResult(result: Any?) {
        val list = result as List<*>
        (target as ListBlock).invoke(list)
    }

    override fun c(result: Any?) {
        PrivacyNoticeActivity.h(target as PrivacyNoticeActivity, result as Map<String, Boolean>)
    }

    /**
     * Kind 6 forwards to another MultiCallback; any other kind reads target as a QRCodePreview.
     */
    fun analyze(image: d0_2) {
        when (kind) {
            6 -> {
                (target as MultiCallback).analyze(image)
            }

            else -> {
                val preview = target as QRCodePreview
                val previewView: View = preview.c
                val format = image.format
                val contains = preview.n.contains(format)
                val logger = QRCodePreview.y_3
                // Frames whose format is missing from the preview's n set are logged and closed
                // without reaching the detector.
                if (!contains) {
                    logger.error("ImageAnalyzer expected YUV, now = ${image.format}")
                    image.close()
                } else {
                    preview.h_2 = image
                    val mediaImage: Image? = image.I()
                    if (mediaImage != null) {
                        try {
                            val rotation = image.w.a()
                            var width = mediaImage.width
                            var height = mediaImage.height
                            // Rotation 0 or 180 swaps the sides: a 640x480 image gives the Size
                            // below 640x480, while 90 or 270 gives 480x640.
                            if (rotation == 0 || rotation == 180) {
                                width = mediaImage.height
                                height = mediaImage.width
                            }
                            val detector = preview.t
                            val overlay = preview.k
                            // Without an overlay the detector gets no frame; otherwise the overlay
                            // rectangle is mapped through the image size and the preview view
                            // size.
                            val frame: RectF? = if (overlay == null) {
                                null
                            } else {
                                val frameRectF = overlay.frameRectF
                                val sizes = com.sap.cloud.mobile.fiori.qrcode.d_2.b_2(
                                    Size(height, width),
                                    Size(previewView.width, previewView.height)
                                )
                                com.sap.cloud.mobile.fiori.qrcode.e_2.b(frameRectF, sizes)
                            }
                            // A successful detection returns with the frame kept in h_2; only the
                            // catch below closes it.
                            preview.b(detector.a(mediaImage, rotation, frame))
                            return
                        } catch (e: Exception) {
                            logger.error("QRCodePreview The qrcode detect failed:${e.message}")
                            image.close()
                        }
                    }
                }
            }
        }
    }

    override fun onRefresh() {
        when (kind) {
            12 -> HomeScreen.onRefresh(target as HomeScreen)
            else -> ShowAllFragment.onRefresh(target as ShowAllFragment)
        }
    }

    /**
     * Each kind parks or attaches the completer for later and returns a string that
     * CallbackToFutureAdapter uses only to label the future in debug output.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        when (kind) {
            1 -> {
                val aePrecapture = target as w_2.a_2
                val control: e0_2 = aePrecapture.a.h_2
                // An inactive control fails the future at once with OperationCanceledException and
                // sends no request.
                if (!control.d) {
                    completer.setException(CameraControl.OperationCanceledException("Camera is not active."))
                } else {
                    val builder = androidx.camera.core.impl.e_2.a_2()
                    builder.c = control.l
                    builder.e = true
                    // The single request below carries value 1 for CONTROL_AE_PRECAPTURE_TRIGGER,
                    // keyed by "camera2.captureRequest.option." plus the key's name.
                    val options = androidx.camera.core.impl.m_2.A()
                    val key = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER
                    val trigger: Int = 1
                    val baseOption = RequestOptions.CAPTURE_OPTION
                    val optionName = "camera2.captureRequest.option." + key.name
                    options.D(androidx.camera.core.impl.a_2<Any>(optionName, Any::class.java, key), trigger)
                    builder.c(RequestOptions(androidx.camera.core.impl.n_2.z(options)))
                    // The completer goes into the request's callback, so on this path the method
                    // never completes the future itself.
                    builder.b(androidx.camera.camera2.internal.d0_2(completer))
                    control.a.p(Collections.singletonList(builder.d()))
                }
                // Runs in both branches, so b.b becomes true even when the future has already
                // failed.
                aePrecapture.b.b = true
                return "AePreCapture"
            }

            3 -> {
                val callback = z_2(completer)
                (target as androidx.camera.core.impl.e_2.a_2).b(callback)
                return "submitStillCapture"
            }

            4 -> {
                (target as w_2.e_2).a = completer
                return "waitFor3AResult"
            }

            5 -> {
                val session = target as CaptureSession
                // Checking that n is null and storing the completer both happen under session.a,
                // so code locked on the same object sees either no completer or this one; the last
                // branch does the same with reader.a and k.
                synchronized(session.a) {
                    com.google.mlkit.common.sdkinternal.b_2.w(
                        "Release completer expected to be null",
                        session.n == null
                    )
                    session.n = completer
                    return "Release[session=$session]"
                }
            }

            else -> {
                val reader = target as Y_2
                synchronized(reader.a) { reader.k = completer; return "ProcessingImageReader-close" }
            }
        }
    }
}
