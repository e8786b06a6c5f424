/*
 * Reads its three untyped fields as different types in its two methods, so which method is called
 * decides what the fields must hold. cancel() treats them as a preview state, a stream controller
 * and a camera: it resets the stream to IDLE if this controller is still current, cancels any
 * pending future, and unregisters the controller from the camera's state observable.
 * attachCompleter() treats them as a list of futures, a scheduler and a sequential executor: it
 * combines the futures under a 5-second timeout and attaches its listeners on that executor.
 */
package app.camera2;

import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.utils.executor.SequentialExecutor;
import androidx.camera.view.PreviewView;
import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.ui.dispatch.DispatchRunnable;

import camerax.StateObservable;
import camerax.SurfaceListCallback;

import com.google.android.gms.internal.mlkit_vision_barcode.o4_2;

import futures.CombinedFuture;
import futures.FutureUtils;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Resolves the surface list future with a timeout, and on cancel resets the preview stream
 * state and stops observing the camera state.
 */
public final class PreviewStateResolver implements CallbackToFutureAdapter.Resolver {

    public final Object previewView;
    public final Object controller;
    public final Object camera;

    public PreviewStateResolver(Object previewView, Object controller, Object camera) {
        this.previewView = previewView;
        this.controller = controller;
        this.camera = camera;
    }

    public void cancel() {
        PreviewView.a state = (PreviewView.a)previewView;
        androidx.camera.view.a_2 controller = (androidx.camera.view.a_2)this.controller;
        CameraInternal camera = (CameraInternal)this.camera;
        // compareAndSet succeeds only while this controller is still the shared current one, so a
        // newer controller is neither replaced nor reset to IDLE.
        if (state.this$0.e.compareAndSet(controller, null)) {
            controller.a(PreviewView.StreamState.IDLE);
        }
        if(controller.e != null) {
            controller.e.cancel(false);
            controller.e = null;
        }
        StateObservable control = camera.k();
        synchronized (control.observers) {
            StateObservable.ObserverAdapter cameraValue = (StateObservable.ObserverAdapter) control.observers.remove(controller);
            // Only a controller that was registered is deactivated and gets a follow-up queued;
            // the lookup and removal both happen under the map's lock.
            if (cameraValue != null) {
                cameraValue.active.set(false);
                Executor executor = o4_2.D();
                executor.execute(new TargetedRunnable(control, 10, cameraValue));
            }
        }
    }

    @Override
    public String attachCompleter(CallbackToFutureAdapter.Completer completer) {
        ArrayList list = (ArrayList)previewView;
        CombinedFuture future = new CombinedFuture(new ArrayList(list), false, o4_2.p());
        SequentialExecutor executor = (SequentialExecutor)camera;
        androidx.camera.core.impl.utils.executor.b_2 controller = (androidx.camera.core.impl.utils.executor.b_2)this.controller;
        androidx.work.impl.j_2 futureSet = new androidx.work.impl.j_2(executor, future, completer, 4);
        // The timeout task runs 5000 ms after scheduling, and its handle t goes to the exit
        // callback along with the completer.
        ScheduledFuture t = controller.schedule(futureSet, 5000L, TimeUnit.MILLISECONDS);
        DispatchRunnable completion = new DispatchRunnable(23, future);
        AbstractResolvableFuture c = completer.c;
        if (c != null) {
            c.c(completion, executor);
        }
        SurfaceListCallback exit = new SurfaceListCallback(completer, t);
        future.addListener(new FutureUtils.CallbackAdapter(future, exit), executor);
        return "surfaceList";
    }
}
