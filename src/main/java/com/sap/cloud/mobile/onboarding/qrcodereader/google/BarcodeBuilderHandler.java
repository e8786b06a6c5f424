/*
 * Builds the barcode detector on the task worker thread, then moves the presenter from
 * IN_BARCODE_BUILDER to BARCODE_CREATED on the UI thread.
 */
package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import androidx.fragment.app.FragmentActivity;

import com.sap.cloud.mobile.onboarding.utility.BaseActionTask;

public final class BarcodeBuilderHandler extends BaseActionTask {
    public BarcodeBuilderHandler(QRCodeReaderFragment fragment) {
        super(fragment);
    }

    public BarcodeBuilderHandler(QRCodeReaderFragment fragment, int barcodeFormat, int maxWaitTicks) {
        super(fragment);
        this.barcodeFormat = barcodeFormat;
        this.maxWaitTicks = maxWaitTicks;
    }

    public int barcodeFormat;
    public int maxWaitTicks;

    @Override
    public void handleResult() {
        // With no activity the fragment is detached, so nothing is updated.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            QRCodeReaderPresenter presenter = ((QRCodeReaderActivity) activity).presenter;
            // Any other state means the reader has moved on, so the result is dropped.
            if (presenter.state == QRCodeReaderPresenter.QRCodeReaderState.IN_BARCODE_BUILDER) {
                presenter.state = QRCodeReaderPresenter.QRCodeReaderState.BARCODE_CREATED;
                presenter.onBarcodeCreated();
            }
        }
    }

    @Override
    public void execute() throws InterruptedException {
        QRCodeReaderFragment qrFragment = this.fragment;
        qrFragment.build(barcodeFormat);
        if (qrFragment.getBarcodeDetector() != null) {
            // With maxWaitTicks 3 the loop sleeps at most three times: ticks 0, 1 and 2 pass the
            // check and 3 fails. With 0 it does not wait at all.
            int ticks = 0;
            // wait up to maxWaitTicks seconds for the detector to become operational
            while (!qrFragment.isDetectorOperational() && ticks++ < maxWaitTicks)
                Thread.sleep(1000);
        }
    }
}
