/*
 * Implements several callback interfaces in one class around a single target object. The target's
 * type depends on which callback is invoked and, for apply, b and e, on kind. Most methods cast
 * target and forward the event: a completer is parked in a t_2, a result goes to MainActivity, a
 * barcode goes to QRCodeReaderDialogFragment, and a refresh goes to CatalogFragment or
 * ListingFragment. The image callback b does the real work: it either completes a future with one
 * image or drains images into an S_2 reader under that reader's lock.
 */
package app.camera

import D.t_2
import Y2.m_2
import android.util.Log
import androidx.camera.core.CameraX
import androidx.camera.core.N_2
import androidx.camera.core.Q_2
import androidx.camera.core.S_2
import androidx.camera.core.Z_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sap.cloud.mobile.fiori.qrcode.QRCodePreview
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderDialogFragment
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderScreen
import com.sap.sac.MainActivity
import com.sap.sac.catalog.CatalogFragment
import com.sap.sac.discovery.ListingFragment
import x.s_2

class ListenerAdapter(val kind: Int,
    val target: Any) :
    y.a_2<Void?, Void?>,
    CallbackToFutureAdapter.b_2<Any?>,
    s_2.a_2,
    Y2.a_2,
    QRCodeReaderScreen.b_2,
    androidx.activity.result.b_2<Any?>,
    SwipeRefreshLayout.f_2 {

    override fun f(completer: CallbackToFutureAdapter.a_2<Any?>): String {
        val opTag: t_2 = target as t_2
        opTag.k.set(completer)
        return "textureViewImpl_waitForNextFrame"
    }

    override fun a(event: m_2) {
        val preview = target as QRCodePreview
        // Schedules K3.m_2 on the preview's message queue after 16 ms.
        preview.postDelayed(K3.m_2(15, preview), 16L)
    }

    override fun apply(v: Void?): com.google.common.util.concurrent.b_2<Void?> {
        return when(kind) {
            0 -> {
                val cameraX = target as CameraX
                // Kind 0 is the variant that CameraXInitCallback chains after its instance future;
                // it returns the CameraX's j future.
                cameraX.j
            }
            else -> {
                val opTag = target as androidx.camera.view.a_2
                opTag.d.g()
            }
        }
    }

    override fun b(image: s_2) {
        when(kind) {
            4 -> {
                val completer = target as CallbackToFutureAdapter.a_2<Any?>
                try {
                    val imageProxy = image.b()
                    if (imageProxy != null) {
                        // When the completer does not accept the image, the image is closed here
                        // so it is not left open.
                        val isSetSuccessful: Boolean = completer.a(imageProxy!!)
                        if (!isSetSuccessful) {
                            imageProxy!!.close()
                        }
                    } else {
                        // A null image and an IllegalStateException thrown while acquiring both
                        // fail the future with an IllegalStateException.
                        completer.b(IllegalStateException("Unable to acquire image"))
                    }
                } catch (e: IllegalStateException) {
                    completer.b(e)
                }
            }
            5 -> {
                val metadataImageReader = target as S_2
                synchronized(metadataImageReader.a) {
                    if (metadataImageReader.d) {
                        return
                    }

                    // Reads at most image.h() images per call; for example, with h() of 3 and five
                    // images waiting, three are stored and then the loop stops.
                    var callbackInvocationCount = 0

                    var nextImage: N_2? = null
                    do {
                        try {
                            nextImage = image.i()
                        } catch (e: IllegalStateException) {
                            if (Q_2.e(3, "MetadataImageReader")) {
                                Log.d("MetadataImageReader", "Failed to acquire next image.", e)
                            }

                            // A failed acquire is logged only when Q_2.e allows it for this tag,
                            // and is then treated as no image, which ends the loop.
                            nextImage = null
                        }

                        if (nextImage != null) {
                            callbackInvocationCount++
                            metadataImageReader.i.put(
                                nextImage!!.t().d(), nextImage
                            )
                            // Each image is first keyed in the i map by nextImage.t().d(), and
                            // only then does l() run for it.
                            metadataImageReader.l()
                        }
                    } while (nextImage != null && callbackInvocationCount < image.h())
                }
            }
            else -> {
                val captureSessionHolder = target as Z_2
                synchronized(captureSessionHolder.m) {
                    // The image is handed to g while the holder's m lock is held, so g never runs
                    // concurrently with other code synchronized on that lock.
                    captureSessionHolder.g(image)
                }
            }
        }
    }

    override fun c(value: Any?) {
        val activity = target as MainActivity
        MainActivity.onResultReceived(activity, value as androidx.activity.result.a_2)
    }

    override fun d(barcode: String) {
        val qrCodeReaderDialogFragment = target as QRCodeReaderDialogFragment
        QRCodeReaderDialogFragment.c(qrCodeReaderDialogFragment, barcode)
    }

    override fun e() {
        when(kind) {
            // Kind 10 refreshes the catalog; every other kind refreshes the listing.
            10 -> {
                val catalogFragment = target as CatalogFragment
                CatalogFragment.startCatalogRefresh(catalogFragment)
            }
            else -> {
                val listingFragment = target as ListingFragment
                ListingFragment.refreshListing(listingFragment)
            }
        }
    }

}
