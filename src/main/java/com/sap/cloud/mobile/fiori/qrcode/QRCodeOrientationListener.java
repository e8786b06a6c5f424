/*
 * Keeps the camera use cases and the scan frame overlay aligned with how the device is physically
 * held. Each sensor reading is snapped to one of the four display rotations and pushed to the
 * preview and analysis use cases held by the QRCodePreview. The frame overlay is then resized to
 * the preview's current size and redrawn.
 */
package com.sap.cloud.mobile.fiori.qrcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;

public final class QRCodeOrientationListener extends OrientationEventListener {

    public final QRCodePreview preview;

    public QRCodeOrientationListener(Context context, QRCodePreview preview) {
        super(context);
        this.preview = preview;
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void onOrientationChanged(int orientation) {
        int rotation;

        // Monitor orientation changes and determine the display rotation to use.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // The 0 to 359 degree reading is bucketed into 90 degree sectors centred on the quarter
        // turns; for example 100 lands in 45..134 and gives ROTATION_270, while 350 or 20 fall
        // through to ROTATION_0.
        if (45 <= orientation && orientation < 135) {
            rotation = Surface.ROTATION_270;
        } else if (135 <= orientation && orientation < 225) {
            rotation = Surface.ROTATION_180;
        } else if (225 <= orientation && orientation < 315) {
            rotation = Surface.ROTATION_90;
        } else {
            rotation = Surface.ROTATION_0;
        }

        // Either use case may still be null before the camera is bound, so each one is updated
        // only when present.
        Preview previewUseCase = preview.previewUseCase;
        if (previewUseCase != null) {
            previewUseCase.setTargetRotation(rotation);
        }
        // The analysis rotation relative to the sensor follows the new target rotation.
        ImageAnalysis cameraSelector = preview.cameraSelector;
        if (cameraSelector != null) {
            cameraSelector.setTargetRotation(rotation);
        }
        BarcodeFrameContainer barcodeFrame = preview.getCenterBarcodeFrame();
        if (barcodeFrame != null) {
            int width = preview.getWidth();
            int height = preview.getHeight();
            // The preview's current size is copied onto the overlay before its frame rectangle is
            // recomputed, and invalidate schedules the redraw.
            barcodeFrame.viewWidth = width;
            barcodeFrame.viewHeight = height;
            barcodeFrame.frameRect = barcodeFrame.calculateFrameRect();
            barcodeFrame.invalidate();
        }
    }
}
