/*
 * Posted to the UI thread by QRCodeTracker so that the presenter of the tracker's activity
 * validates the captured barcode there.
 */
package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import com.google.mlkit.vision.barcode.common.Barcode;

public final class PresentResultRunnable implements Runnable {
    public final QRCodeTracker tracker;
    public final Barcode result;

    public PresentResultRunnable(QRCodeTracker tracker, Barcode result) {
        this.tracker = tracker;
        this.result = result;
    }

    @Override
    public void run() {
        QRCodeReaderPresenter presenter = this.tracker.activity.presenter;
        presenter.validateBarcode(this.result);
    }
}
