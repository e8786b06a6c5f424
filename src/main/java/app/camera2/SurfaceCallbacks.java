/*
 * Bundles three callbacks that read owner and surface as different types in each method. a() posts
 * a PairedRunnable built from a QR reader screen and the surface field through
 * QRCodeReaderScreen.o. apply() checks the surfaces gathered for a capture session: it fails on a
 * null entry or an empty list and otherwise passes the list on as an immediate future.
 * attachCompleter() passes a Surface, an executor and a callback wrapping the completer to the
 * texture view's current surface request.
 */
package app.camera2;

import android.view.Surface;

import androidx.camera.camera2.internal.n0_2;
import androidx.camera.core.Q_2;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import org.slf4j.Logger;

import com.google.android.gms.internal.mlkit_vision_barcode.o4_2;
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderScreen;

import futures.AsyncTransform;
import futures.FutureUtils;
import futures.ImmediateFuture;

import java.util.ArrayList;
import java.util.List;

public final class SurfaceCallbacks implements CallbackToFutureAdapter.Resolver, AsyncTransform, QRCodeReaderScreen.InvisibleFragment.a_2 {

    public final Object owner;
    public final Object surface;

    public SurfaceCallbacks(Object owner, Object surface) {
        this.owner = owner;
        this.surface = surface;
    }

    @Override
    public void a() {
        Logger logger = QRCodeReaderScreen.n;
        QRCodeReaderScreen sss = (QRCodeReaderScreen)owner;
        QRCodeReaderScreen.o.post(new PairedRunnable(sss, 8, (androidx.lifecycle.q_2)surface));
    }

    @Override
    public com.google.common.util.concurrent.b_2 apply(Object o){
        List list = (List)o;
        n0_2 session = (n0_2)owner;
        Q_2.a("SyncCaptureSessionBase", "[" + session + "] getSurface...done");
        ImmediateFuture value;
        // The index of the first null picks which DeferrableSurface is reported as closed; for
        // example, the list [s0, null, null] names surfaces.get(1).
        if (list.contains(null)) {
            ArrayList surfaces = (ArrayList)this.surface;
            int idx = list.indexOf(null);
            DeferrableSurface surface = (DeferrableSurface)surfaces.get(idx);
            DeferrableSurface.SurfaceClosedException closeException = new DeferrableSurface.SurfaceClosedException("" + "Surface closed", surface);
            value = new ImmediateFuture.Failed(closeException);
        } else {
            // This is checked only after the null test, and an empty list fails instead of opening
            // a session with no outputs.
            if (list.isEmpty()) {
                value = new ImmediateFuture.Failed(new IllegalArgumentException("" + "Unable to open capture session without surfaces"));
            } else {
                return FutureUtils.immediate(list);
            }
        }
        return value;
    }

    @Override
    public String attachCompleter(CallbackToFutureAdapter.Completer completer) {
        TextureViewImpl impl = (TextureViewImpl) owner;
        Q_2.a("TextureViewImpl", "Surface set on Preview.");
        SurfaceRequest req = impl.surfaceRequest;
        androidx.camera.core.impl.utils.executor.a_2 executor = o4_2.p();
        KindedConsumer callback = new KindedConsumer(1, completer);
        Surface s = (Surface)surface;
        req.a(s, executor, callback);
        // The returned string becomes the completer's description and names both the request and
        // the surface.
        return "provideSurface[request=" + impl.surfaceRequest + " surface=" + s + "]";
    }
}
