package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import android.os.Bundle;
import android.util.Log;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.sap.cloud.mobile.onboarding.utility.ActionHandlerTaskFragment;

/**
 * <code>QRCodeReaderFragment</code> retains the BarcodeDetector across rotations. The barcode detection is at the
 * core of QR Code Reading.
 */
public class QRCodeReaderFragment extends ActionHandlerTaskFragment {
    private static final String TAG = "QRCodeReaderFragment";
    private BarcodeScannerOptions.Builder builder;
    private BarcodeScanner barcodeDetector;

    /**
     * The format is set on the retained builder before each build, for example 256 by default from
     * the reader config.
     */
    public void build(int format) {
        builder.setBarcodeFormats(format);
        barcodeDetector = BarcodeScanning.getClient(builder.build());
    }

    public BarcodeScanner getBarcodeDetector() {
        return barcodeDetector;
    }

    /**
     * The scanner is ready to detect as soon as it is built.
     */
    public boolean isDetectorOperational() {
        return barcodeDetector != null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Must avoid holding a reference to the activity (that might leak the activity) to build the barcode
        // detector. Instead, a reference to the builder must be held.
        builder = new BarcodeScannerOptions.Builder();
    }

    /**
     * The detector is kept while the reader only pauses, as nothing builds it again on resume; it
     * is released when the fragment goes.
     */
    @Override
    public void onDestroy() {
        if (barcodeDetector != null)
            barcodeDetector.close();
        barcodeDetector = null;
        super.onDestroy();
    }
}
