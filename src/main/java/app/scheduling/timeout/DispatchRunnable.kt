/*
 * Packs one of twelve tasks into a Runnable together with its two captured objects, so the work
 * can run later wherever a Runnable is accepted. kind picks the task and fixes what target and
 * argument must be; a mismatch throws ClassCastException only when run. The tasks cover hiding an
 * animated view, releasing a preview surface, stopping work, resuming a coroutine, completing or
 * cancelling futures, and timing out a surface list.
 */
package app.scheduling.timeout

import android.hardware.camera2.TotalCaptureResult
import android.view.View
import android.view.animation.Animation
import androidx.camera.camera2.internal.k_2
import androidx.camera.core.SurfaceRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.impl.C_2
import androidx.work.impl.q_2
import androidx.work.impl.utils.futures.AbstractFuture
import appcompat.CompatDelegate
import camera.TexturePreview
import capture.ResultForwarder
import com.google.android.gms.internal.mlkit_vision_barcode.o4_2
import com.sap.sac.story.StoryFragment
import dispatch.MainLooperDispatcher
import futures.FutureChains
import futures.FutureList
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CancellableContinuation
import session.PendingCompletion
import work.WorkTimeLimiter

class DispatchRunnable(
    val target: Any,
    val kind: Int,
    val argument: Any
) : Runnable {

    // Runs the task that kind selects, on target and argument.
    override fun run() {
        when (kind) {
            0 -> {
                val view = target as View
                // The animation starts before GONE is set, the same order the banner helper uses.
                view.startAnimation(argument as Animation)
                view.visibility = View.GONE
            }
            1 -> {
                val preview = target as TexturePreview
                val request = preview.surfaceRequest
                // The fields are cleared only when the stored request is this very instance, so a
                // newer request set in the meantime stays; the listener still runs once and is
                // then cleared.
                if (request != null && request === argument as SurfaceRequest) {
                    preview.surfaceRequest = null
                    preview.surfaceReleaseFuture = null
                }
                val listener = preview.surfaceNotInUseListener
                if (listener != null) {
                    listener.onSurfaceNotInUse()
                    preview.surfaceNotInUseListener = null
                }
            }
            2 -> {
                val limiter = target as WorkTimeLimiter
                val token = argument as q_2
                limiter.launcher.stopWork(token, 3)
            }
            3 -> {
                // with makes the continuation the receiver that resumeUndispatched needs, so it
                // resumes with Unit on the current thread without a dispatch through
                // MainLooperDispatcher.
                with(target as CancellableContinuation<Unit>) {
                    (argument as MainLooperDispatcher).resumeUndispatched(Unit)
                }
            }
            4 -> {
                val control = target as k_2
                val q = control.q()
                FutureChains.propagateTransform(
                    true,
                    CallbackToFutureAdapter.getFuture(androidx.camera.camera2.internal.h(control, q)),
                    argument as CallbackToFutureAdapter.Completer<Any?>,
                    o4_2.p()
                )
            }
            5 -> {
                val result = argument as androidx.camera.camera2.internal.c_2
                (target as ResultForwarder).forward(result)
            }
            6 -> {
                val callbackSet = target as k_2.b_2
                // Listeners whose a call returns true are gathered and removed after the loop, so
                // the collection is not changed while it is being iterated.
                val removed = HashSet<k_2.c_2>()
                val listeners = callbackSet.a
                for (listener in listeners) {
                    if (listener.a(argument as TotalCaptureResult)) {
                        removed.add(listener)
                    }
                }
                if (removed.isNotEmpty()) {
                    listeners.removeAll(removed)
                }
            }
            7 -> {
                val wrapper = target as C_2
                val future: AbstractFuture<*> = argument as androidx.work.impl.utils.futures.a_2<*>
                // The future is cancelled with interruption only when wrapper.J.s holds an
                // AbstractFuture.b_2.
                if (wrapper.J.s is AbstractFuture.b_2) {
                    future.cancel(true)
                }
            }
            8 -> {
                StoryFragment.handleMessage(target as StoryFragment, argument as String)
            }
            9 -> {
                val task = argument as Runnable
                val queue = target as CompatDelegate.SerialQueue
                try {
                    task.run()
                } finally {
                    queue.scheduleNext()
                }
            }
            10 -> {
                (target as PendingCompletion).bindCompleter(argument as CallbackToFutureAdapter.Completer<Any?>)
            }
            else -> {
                val futureList = target as FutureList
                // Only a list that is still pending is failed: the completer gets the
                // TimeoutException first, then the list is cancelled; a finished list is left
                // alone.
                if (!futureList.resultFuture.isDone) {
                    val timeout = TimeoutException("Cannot complete surfaceList within 5000")
                    (argument as CallbackToFutureAdapter.Completer<Any?>).setException(timeout)
                    futureList.cancel(true)
                }
            }
        }
    }

}
