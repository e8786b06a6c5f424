/*
 * Pinch listener that scales the preview's zoom ratio by each gesture step.
 */
package com.sap.cloud.mobile.fiori.qrcode;

import android.view.ScaleGestureDetector;

public final class PreviewScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
    public final QRCodePreview preview;

    public PreviewScaleListener(QRCodePreview preview)
    {
        this.preview = preview;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector)
    {
        Float scaleFactor = scaleGestureDetector == null ? null : scaleGestureDetector.getScaleFactor();
        if (scaleFactor != null)
        {
            final QRCodePreview preview = this.preview;
            float scale = QRCodePreview.zoomRatioOf(preview);
            // The step is multiplicative, so a current ratio of 2.0 and a factor of 1.1 give 2.2.
            preview.setZoomRatio(scale * scaleFactor);
        }
        // Returning true marks the step handled, so the next factor is relative to this one.
        return true;
    }

}
