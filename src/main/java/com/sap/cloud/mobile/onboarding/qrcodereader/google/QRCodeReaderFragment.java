package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import android.os.Bundle;
import android.util.Log;

import com.sap.cloud.mobile.onboarding.utility.ActionHandlerTaskFragment;

/**
 * <code>QRCodeReaderFragment</code> retains the BarcodeDetector across rotations. The barcode detection is at the
 * core of QR Code Reading.
 */
public class QRCodeReaderFragment extends ActionHandlerTaskFragment {
    private static final String TAG = "QRCodeReaderFragment";
    private barcode.BarcodeDetector.Builder builder;
    private vision.Detector<barcode.Barcode> barcodeDetector;

    /**
     * The format is set on the retained builder before each build, for example 256 by default from
     * the reader config.
     */
    public void build(int format) {
        builder.b.s = format;
        barcodeDetector = builder.build();
    }

    public vision.Detector<barcode.Barcode> getBarcodeDetector() {
        return barcodeDetector;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Must avoid holding a reference to the activity (that might leak the activity) to build the barcode
        // detector. Instead, a reference to the builder must be held.
        builder = new barcode.BarcodeDetector.Builder(getActivity().getApplicationContext());
    }

    @Override
    public void onDestroy() {
        barcodeDetector = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The detector is released on every pause but the reference is kept; it is cleared only in
        // onDestroy.
        if (barcodeDetector != null)
            barcodeDetector.release();
        super.onPause();
    }
}
