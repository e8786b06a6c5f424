package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/**
 * Holds the reader activity and the tracker it created.
 */
public final class QRCodeTrackerFactory {
    public QRCodeReaderActivity activity;
    public QRCodeTracker tracker;

    /**
     * Receives the codes found in a camera frame; the first one goes to the tracker, which is made
     * on first use.
     */
    public void onBarcodes(List<Barcode> barcodes) {
        if (barcodes.isEmpty()) {
            return;
        }
        if (tracker == null) {
            tracker = new QRCodeTracker();
            tracker.activity = activity;
        }
        tracker.onNewItem(barcodes.get(0));
    }
}
