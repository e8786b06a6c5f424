/*
 * Implements the presenter's view by acting directly on the fields of a QRCodeReaderActivity. It
 * re-enables the reader after confirmation, reports whether the detector is operational, resets
 * the tracker's cached code and opens the camera with a frame processing thread. activity must be
 * set before any method is called.
 */
package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import android.annotation.SuppressLint;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraController implements QRCodeReaderPresenter.View {
    public QRCodeReaderActivity activity;

    /**
     * The confirmation runs in its own activity; back here the reader is ready again.
     */
    public void hideConfirmation() {
        activity.progressBar.setVisibility(android.view.View.GONE);
        activity.photoLibrary.setEnabled(true);
    }

    public boolean isBarcodeDetectorOperational() {
        // The fragment reference may be cleared, and then the detector counts as not operational.
        QRCodeReaderFragment fragment = activity.qrCodeReaderFragment.get();
        return fragment != null && fragment.isDetectorOperational();
    }

    /**
     * Same as {@link #startCamera()}.
     */
    public void startCameraSource() throws IOException {
        startCamera();
    }

    public void clearTracker() {
        // Resetting the cached id lets QRCodeTracker report the next code even if it matches the
        // last one. Without a tracker there is nothing to reset.
        if (activity.qrCodeTrackerFactory != null) {
            if (activity.qrCodeTrackerFactory.tracker != null) {
                QRCodeTracker.cachedTrackId = null;
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void startCamera() throws IOException {
        if (activity.cameraSource != null) {
            SurfaceHolder surfaceHolder = activity.preview.getHolder();
            synchronized (activity.cameraSource.cameraLock) {
                // Repeat calls do nothing once a camera exists, and the check and the setup both
                // happen under cameraLock.
                if (activity.cameraSource.camera == null) {
                    activity.cameraSource.camera = activity.cameraSource.createCamera();
                    activity.cameraSource.camera.setPreviewDisplay(surfaceHolder);
                    activity.cameraSource.camera.startPreview();
                    activity.cameraSource.processingThread = new Thread(activity.cameraSource.frameProcessor);
                    // The processor is marked active and its waiters are woken before the new
                    // thread starts.
                    synchronized (activity.cameraSource.frameProcessor.lock) {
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
