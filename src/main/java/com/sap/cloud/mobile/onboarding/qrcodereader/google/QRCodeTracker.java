package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import detection.BarcodeResult;
import vision.BarcodeTracker;

public final class QRCodeTracker extends BarcodeTracker<BarcodeResult> {
    /**
     * Static, so it is shared by every tracker instance.
     */
    public static Integer cachedTrackId = null; // NOSONAR

    public QRCodeReaderActivity activity;
}
