package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import android.annotation.SuppressLint;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Owns camera start-up and tracker reset for the reader activity.
 */
public final class CameraController {
    public QRCodeReaderActivity activity;

    public void clearTracker() {
        if (activity.qrCodeTrackerFactory != null) {
            if (activity.qrCodeTrackerFactory.tracker != null) {
                // Clearing the shared static id lets the same barcode be reported again.
                QRCodeTracker.cachedTrackId = null;
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void startCamera() throws IOException {
        if (activity.cameraSource != null) {
            SurfaceHolder surfaceHolder = activity.preview.getHolder();
            synchronized (activity.cameraSource.cameraLock) {
                // Under cameraLock a second call does nothing while a camera exists, so only one
                // processing thread starts.
                if (activity.cameraSource.camera == null) {
                    activity.cameraSource.camera = activity.cameraSource.createCamera();
                    activity.cameraSource.camera.setPreviewDisplay(surfaceHolder);
                    activity.cameraSource.camera.startPreview();
                    activity.cameraSource.processingThread = new Thread(activity.cameraSource.frameProcessor);
                    synchronized (activity.cameraSource.frameProcessor.lock) {
                        // The processor is marked active and woken before its thread starts.
                        activity.cameraSource.frameProcessor.active = true;
                        activity.cameraSource.frameProcessor.lock.notifyAll();
                    }
                    if (activity.cameraSource.processingThread != null) {
                        activity.cameraSource.processingThread.start();
                    }
                }
            }
        }
    }
}
