package app.camera2;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import camerax.CaptureCallback;
import camerax.CaptureCallbackRegistry;

/**
 * Capture callback that completes the given completer when a capture completes and then
 * removes itself from the registry.
 */
public final class CompleterCallback extends CaptureCallback {

    public final CallbackToFutureAdapter.Completer<Void> completer;
    public final CaptureCallbackRegistry session;

    public CompleterCallback(CallbackToFutureAdapter.Completer<Void> completer, CaptureCallbackRegistry session) {
        this.completer = completer;
        this.session = session;
    }

    /**
     * Because it removes itself right after passing null to the completer, only the first
     * completed capture reaches it.
     */
    @Override
    public void onCaptureCompleted(androidx.camera.camera2.internal.c_2 result) {
        completer.a(null);
        session.remove(this);
    }
}
