package com.sap.cloud.mobile.fiori.qrcode;

import com.google.mlkit.common.MlKitException;

import java.util.Collections;

/**
 * Singleton wrapper around one shared QR code detector.
 */
public final class BarcodeDetector {
    public static final B7.b_2 LOGGER = B7.d_2.b(BarcodeDetector.class);
    public static final BarcodeDetector INSTANCE = new BarcodeDetector();
    // 256 is the ML Kit QR code barcode format
    public static H4.a_2 detector = D4.c_2.a(new D4.b_2(256));

    private BarcodeDetector() {

    }

    /**
     * The listener always gets a list: detected barcodes on success and an empty list on any
     * failure.
     */
    public static Y2.m_2 detect(I4.a_2 image, M5.l_2 listener) {
        H4.a_2 currentDetector = detector;
        Y2.m_2 task;
        // Locks the detector so the closed check and the scheduling happen as one step.
        synchronized (currentDetector) {
            if (currentDetector.s.get()) {
                MlKitException exception = new MlKitException("This detector is already closed!", 14);
                task = new Y2.m_2<>();
                task.e(exception);
            } else if (image.b >= 32 && image.c >= 32) {
                task = currentDetector.v.a(currentDetector.x, new J4.e_2(currentDetector, image), (I1.b_2) currentDetector.w.s);
            } else {
                MlKitException exception = new MlKitException("InputImage width and height should be at least 32!", 3);
                task = new Y2.m_2<>();
                task.e(exception);
            }
        }
        Y2.l_2 executor = Y2.e_2.a;
        Y2.i_2 successListener = new Y2.i_2(executor, result -> listener.invoke(result));
        task.b.a(successListener);
        task.i();
        Y2.g_2 failureListener = new Y2.g_2(executor, e -> listener.invoke(Collections.emptyList()));
        task.b.a(failureListener);
        task.i();
        return task;
    }
}
