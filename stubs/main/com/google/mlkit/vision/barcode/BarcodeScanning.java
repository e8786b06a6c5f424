/*
 * Stand-in for ML Kit's BarcodeScanning (com.google.android.gms:play-services-mlkit-barcode-scanning
 * with com.google.mlkit:barcode-scanning): ML Kit's scanner runs in a native library that can't load
 * on the JVM, so the clients handed out here read the codes with ZXing (ZxingBarcodeScanner). The
 * entry points are the library's own; callers are unchanged.
 */
package com.google.mlkit.vision.barcode;

import androidx.annotation.NonNull;

/** Entry point for getting a {@link BarcodeScanner}. */
public class BarcodeScanning {

    private BarcodeScanning() {
    }

    /** Gets a scanner that reads every barcode format. */
    @NonNull
    public static BarcodeScanner getClient() {
        return new ZxingBarcodeScanner();
    }

    /** Gets a scanner for the given options (which must not be null, as in ML Kit). */
    @NonNull
    public static BarcodeScanner getClient(@NonNull BarcodeScannerOptions options) {
        if (options == null) {
            throw new NullPointerException("You must provide a valid BarcodeScannerOptions.");
        }
        // The options are ignored beyond the null check, unlike ML Kit, which limits scanning to
        // their formats.
        return new ZxingBarcodeScanner();
    }
}
