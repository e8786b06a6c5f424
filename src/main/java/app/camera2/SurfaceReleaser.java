/*
 * Runs once the surface may be released. It cancels and drops the texture view's pending preview
 * listener, releases the surface, and then clears the view's release future and surface request
 * only if they are still the ones this runnable was built with.
 */
package app.camera2;

import android.view.Surface;

import androidx.camera.core.Q_2;
import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class SurfaceReleaser implements Runnable {

    public final TextureViewImpl textureView;
    public final Surface surface;
    public final CallbackToFutureAdapter.c_2 completer;
    public final SurfaceRequest request;

    public SurfaceReleaser(TextureViewImpl textureView, Surface surface, CallbackToFutureAdapter.c_2 completer, SurfaceRequest request) {
        this.textureView = textureView;
        this.surface = surface;
        this.completer = completer;
        this.request = request;
    }

    @Override
    public void run(){
        TextureViewImpl impl = textureView;
        Q_2.a("TextureViewImpl", "Safe to release surface.");
        PreviewStateResolver surfaceReleasedListener = impl.surfaceReleasedListener;
        if (surfaceReleasedListener != null) {
            surfaceReleasedListener.cancel();
            impl.surfaceReleasedListener = null;
        }
        surface.release();
        // Identity checks keep a newer future or request, set after this runnable was created,
        // from being cleared.
        if (impl.releaseFuture == completer) {
            impl.releaseFuture = null;
        }
        if (impl.surfaceRequest == request) {
            impl.surfaceRequest = null;
        }
    }
}
