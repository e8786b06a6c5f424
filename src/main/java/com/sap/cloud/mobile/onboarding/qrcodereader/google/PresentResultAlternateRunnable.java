/*
 * Runnable that passes the captured barcode to the presenter of the tracker's activity for
 * validation, behaving exactly like PresentResultRunnable.
 */
package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import com.google.mlkit.vision.barcode.common.Barcode;

public final class PresentResultAlternateRunnable implements Runnable {
    public final QRCodeTracker tracker;
    public final Barcode result;

    public PresentResultAlternateRunnable(QRCodeTracker tracker, Barcode result) {
        this.tracker = tracker;
        this.result = result;
    }

    @Override
    public void run() {
        QRCodeReaderPresenter presenter = this.tracker.activity.presenter;
        presenter.validateBarcode(this.result);
    }
}
