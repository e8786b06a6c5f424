/*
 * Re-applies the display's rotation to the analysis use case when the display showing the preview
 * changes. Events for other displays, and the added and removed callbacks, are ignored.
 */
package com.sap.cloud.mobile.fiori.qrcode;

import android.hardware.display.DisplayManager;
import android.view.View;

import androidx.camera.core.ImageAnalysis;

public final class QRCodePreviewDisplayListener implements DisplayManager.DisplayListener {

    public final QRCodePreview preview;

    public QRCodePreviewDisplayListener(QRCodePreview preview) {
        this.preview = preview;
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        QRCodePreview preview = this.preview;
        View view = preview.previewView;
        int viewDisplayId = preview.displayId;
        // Only the display recorded in preview.displayId is handled; the rotation is read from the
        // preview view's own display.
        if (displayId == viewDisplayId) {
            ImageAnalysis cameraSelector = preview.cameraSelector;
            if (cameraSelector != null) {
                int rotation = view.getDisplay().getRotation();
                cameraSelector.setTargetRotation(rotation);
            }
        }
    }
}
