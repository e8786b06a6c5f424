package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import com.google.mlkit.vision.barcode.common.Barcode;

public final class QRCodeTracker {
    /**
     * Static, so it is shared by every tracker instance.
     */
    public static Integer cachedTrackId = null; // NOSONAR

    public QRCodeReaderActivity activity;

    /**
     * A code not reported since the last clear goes to the presenter on the UI thread; the id of a
     * code is the hash of its raw value.
     */
    public void onNewItem(Barcode barcode) {
        String rawValue = barcode.getRawValue();
        Integer trackId = rawValue == null ? 0 : rawValue.hashCode();
        if (trackId.equals(cachedTrackId)) {
            return;
        }
        cachedTrackId = trackId;
        activity.runOnUiThread(new PresentResultRunnable(this, barcode));
    }
}
