/*
 * Completes CallbackToFutureAdapter completers in one of three ways chosen by kind, and also
 * forwards chip selections to CatalogFilterActivity. Kind 0 chains CameraX setup onto a future
 * while holding the provider's lock. Kind 1 posts the CameraX init task to the camera's own
 * executor. Any other kind hands the completer out through an AtomicReference. Each of the three
 * returns a label string.
 */
package app.camera

import android.content.Context
import android.os.SystemClock
import androidx.camera.core.CameraX
import androidx.camera.core.q_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.gms.internal.mlkit_vision_barcode.o4_2
import com.google.android.material.chip.ChipGroup
import com.sap.sac.catalog.filters.CatalogFilterActivity
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

class CameraXInitCallback(val holder: Any,
    val kind: Int,
    val value: Any) : CallbackToFutureAdapter.b_2<Any?>, ChipGroup.c_2 {

    /**
     * Used for kind 1: the context becomes the holder and the CameraX the value.
     */
    constructor(cameraX: CameraX, context: Context) : this(context, 1, cameraX)

    override fun f(completer: CallbackToFutureAdapter.a_2<Any?>): String {
        return when(kind) {
            0 -> {
                val provider = holder as CameraProvider
                val cameraX = value as CameraX
                synchronized(provider.lock) {
                    val instanceFuture = y.d_2.a(y.h.c_2.v)
                    val chainedFuture = y.e_2.f(instanceFuture, ListenerAdapter(0, cameraX),
                        o4_2.p()
                    )
                    // CameraXInitFutureCallback receives the chained future's outcome together
                    // with the completer and the CameraX.
                    chainedFuture.c(y.e_2.b_2(chainedFuture, CameraXInitFutureCallback(completer, cameraX)),
                        o4_2.p()
                    )
                    "ProcessCameraProvider-initializeCameraX"
                }
            }
            1 -> {
                val context = holder as Context
                val cameraX = value as CameraX
                val cameraExecutor: Executor = cameraX.d
                // The start time is taken before posting, so q_2 gets the moment of scheduling
                // rather than the moment of execution.
                val startRealtime = SystemClock.elapsedRealtime()

                cameraExecutor.execute(
                    q_2(cameraX, context, cameraExecutor, completer,
                        startRealtime
                    )
                )

                "CameraX initInternal"
            }
            else -> {
                val value = value as String
                val opTag = holder as AtomicReference<CallbackToFutureAdapter.a_2<Any?>>
                // Whoever holds the same AtomicReference can complete this future later.
                opTag.set(completer)
                return "$value-Surface"
            }
        }
    }

    override fun a(group: ChipGroup?, checkedId: Int) {
        val index = holder as Ref.IntRef
        val activity = value as CatalogFilterActivity

        CatalogFilterActivity.onChipChecked(index, activity, group, checkedId)
    }

}
