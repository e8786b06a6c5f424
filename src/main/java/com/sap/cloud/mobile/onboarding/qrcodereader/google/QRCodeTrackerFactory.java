package com.sap.cloud.mobile.onboarding.qrcodereader.google;

/**
 * Holds the reader activity and the tracker it created.
 */
public final class QRCodeTrackerFactory {
    public QRCodeReaderActivity activity;
    public QRCodeTracker tracker;
}
