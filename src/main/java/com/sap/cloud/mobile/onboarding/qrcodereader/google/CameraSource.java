/*
 * Opens an Android camera and tunes its preview to the requested size, frame rate and focus mode.
 * The preview callback only stores the newest frame in FrameProcessor. Its run loop takes that
 * frame under a lock, runs the barcode scanner and passes the results to the tracker factory. stop
 * deactivates the loop, waits for its thread and releases the camera, all while holding
 * cameraLock.
 */
package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Camera of the QR code reader: the camera's preview frames are handed, the newest one at a time,
 * to an ML Kit barcode scanner on a processing thread, and the detected codes to the tracker
 * factory. {@link CameraController#startCamera()} opens the camera and starts the thread.
 */
@SuppressWarnings("deprecation")
public final class CameraSource {
    private static final String TAG = "CameraSource";
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;

    private final BarcodeScanner detector;
    private final QRCodeTrackerFactory processor;
    private int facing = CAMERA_FACING_BACK;
    private float requestedFps = 30.0F;
    /**
     * These are the defaults when the builder leaves them unchanged; createCamera picks the
     * supported values closest to them.
     */
    private int requestedPreviewWidth = 1024;
    private int requestedPreviewHeight = 768;
    private boolean autoFocusEnabled;
    /**
     * Set by createCamera and read for every frame to give the scanner the image size.
     */
    private Camera.Size previewSize;

    public final Object cameraLock = new Object();
    public Camera camera;
    public Thread processingThread;
    public final FrameProcessor frameProcessor = new FrameProcessor();

    private CameraSource(BarcodeScanner detector, QRCodeTrackerFactory processor) {
        this.detector = detector;
        this.processor = processor;
    }

    /**
     * Opens the camera of the requested facing with the supported preview size and frame rate
     * closest to the requested ones, and routes its preview frames to the frame processor.
     */
    public Camera createCamera() throws IOException {
        // -1 means no camera with the requested facing was found; the first match wins.
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera openedCamera = Camera.open(cameraId);
        Camera.Parameters parameters = openedCamera.getParameters();

        // Picks the supported size closest to the request. With 1024x768 requested, 960x720 scores
        // 64+48=112 and beats 1280x720 at 256+48=304. On a tie the earlier size stays.
        previewSize = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (previewSize == null || distance(size) < distance(previewSize)) {
                previewSize = size;
            }
        }
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        // NV21 matches the format the processing loop declares when it wraps each frame for the
        // scanner.
        parameters.setPreviewFormat(ImageFormat.NV21);

        // Preview fps ranges are given in frames per second times 1000, so 30 becomes 30000. A
        // range of [30000,30000] scores 0 and beats [15000,30000], which scores 15000.
        int fps = (int) (requestedFps * 1000.0F);
        int[] fpsRange = null;
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            if (fpsRange == null || Math.abs(fps - range[0]) + Math.abs(fps - range[1])
                    < Math.abs(fps - fpsRange[0]) + Math.abs(fps - fpsRange[1])) {
                fpsRange = range;
            }
        }
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
        // Continuous focus is set only when it was requested and the camera lists it as supported;
        // otherwise the camera keeps its default mode.
        if (autoFocusEnabled && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        openedCamera.setParameters(parameters);
        // The callback only stores the frame, so the camera's callback never waits for detection.
        openedCamera.setPreviewCallback((data, cam) -> frameProcessor.setNextFrame(data));
        return openedCamera;
    }

    private int distance(Camera.Size size) {
        return Math.abs(size.width - requestedPreviewWidth) + Math.abs(size.height - requestedPreviewHeight);
    }

    /**
     * Stops the frame processing and closes the camera; a later start opens it again.
     */
    public void stop() {
        synchronized (cameraLock) {
            // Deactivating first wakes the loop out of its wait so the join below can return; a
            // detection already running still finishes first.
            frameProcessor.setActive(false);
            if (processingThread != null) {
                try {
                    processingThread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt status that join cleared, so callers can still see
                    // it.
                    Thread.currentThread().interrupt();
                }
                processingThread = null;
            }
            if (camera != null) {
                // The callback is cleared before the preview stops, so no more frames reach the
                // processor.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Stops the camera for good; the detector belongs to the reader's fragment and stays open.
     */
    public void release() {
        stop();
    }

    /**
     * Runs the detector on the newest preview frame; frames that come while one is detected replace
     * each other, so the detection never falls behind the camera.
     */
    public final class FrameProcessor implements Runnable {
        public final Object lock = new Object();
        public boolean active = true;
        /**
         * Holds at most one frame. If frames A, B and C arrive during one detection, only C gets
         * processed.
         */
        private byte[] pendingFrame;

        void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }

        void setNextFrame(byte[] data) {
            synchronized (lock) {
                pendingFrame = data;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                byte[] data;
                synchronized (lock) {
                    // The loop guards against spurious wakeups and sleeps until a frame arrives or
                    // the processor is deactivated.
                    while (active && pendingFrame == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (!active) {
                        return;
                    }
                    // Taking and clearing the frame under the lock hands each frame to the scanner
                    // only once.
                    data = pendingFrame;
                    pendingFrame = null;
                }
                try {
                    // Detection runs outside the lock, so setNextFrame is never held up by it; the
                    // rotation is passed as 0.
                    InputImage image = InputImage.fromByteArray(data, previewSize.width, previewSize.height, 0,
                            InputImage.IMAGE_FORMAT_NV21);
                    // Tasks.await blocks this thread until the scanner task ends. A failed
                    // detection is logged, and the loop moves on to the next frame.
                    List<Barcode> barcodes = Tasks.await(detector.process(image));
                    processor.onBarcodes(barcodes);
                } catch (ExecutionException e) {
                    Log.e(TAG, "barcode detection failed", e);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Builds a camera source for a detector whose results go to the tracker factory.
     */
    public static final class Builder {
        private final CameraSource cameraSource;

        public Builder(Context context, BarcodeScanner detector, QRCodeTrackerFactory processor) {
            cameraSource = new CameraSource(detector, processor);
        }

        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedPreviewWidth = width;
            cameraSource.requestedPreviewHeight = height;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            cameraSource.autoFocusEnabled = enabled;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }
}
