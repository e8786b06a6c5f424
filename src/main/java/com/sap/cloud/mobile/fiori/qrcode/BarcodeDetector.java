package com.sap.cloud.mobile.fiori.qrcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

/**
 * Singleton wrapper around one shared QR code detector.
 */
public final class BarcodeDetector {
    public static final Logger LOGGER = LoggerFactory.getLogger(BarcodeDetector.class);
    public static final BarcodeDetector INSTANCE = new BarcodeDetector();
    // 256 is the ML Kit QR code barcode format
    public static BarcodeScanner detector = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(256).build());

    private BarcodeDetector() {

    }

    /**
     * The listener always gets a list: detected barcodes on success and an empty list on any
     * failure.
     */
    public static Task<List<Barcode>> detect(InputImage image, Function1<? super List<Barcode>, ?> listener) {
        BarcodeScanner currentDetector = detector;
        Task<List<Barcode>> task;
        // Locks the detector so the closed check and the scheduling happen as one step. The
        // scanner fails the task itself when it is closed or the image is under 32x32 pixels.
        synchronized (currentDetector) {
            task = currentDetector.process(image);
        }
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, result -> listener.invoke(result));
        task.addOnFailureListener(executor, e -> listener.invoke(Collections.emptyList()));
        return task;
    }
}
