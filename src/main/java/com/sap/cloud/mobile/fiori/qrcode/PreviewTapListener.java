/*
 * Gesture listener for the preview: a single tap focuses at the touch point, and a double tap
 * alternately zooms in or out by 1.5.
 */
package com.sap.cloud.mobile.fiori.qrcode;

import android.view.GestureDetector;
import android.view.MotionEvent;

import org.slf4j.Logger;

public final class PreviewTapListener extends GestureDetector.SimpleOnGestureListener
{
    public final QRCodePreview preview;

    public PreviewTapListener(QRCodePreview preview)
    {
        this.preview = preview;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        if (e != null)
        {
            QRCodePreview preview = this.preview;
            float x = e.getX();
            float y = e.getY();
            Logger logger = QRCodePreview.LOG;
            // Coordinates are the event's view-relative x and y.
            preview.focusAt(x, y);
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        // Double tap toggles the zoom ratio up or down by a fixed step
        final QRCodePreview preview = this.preview;
        boolean nowFlashEnabled;
        // The flashEnabled field serves as the toggle state here: false means the next double tap
        // zooms in, e.g. 1.0 to 2.5, and the one after returns to 1.0.
        if (preview.flashEnabled)
        {
            preview.setZoomRatio(QRCodePreview.zoomRatioOf(preview) - 1.5f);
            nowFlashEnabled = false;
        }
        else
        {
            preview.setZoomRatio(QRCodePreview.zoomRatioOf(preview) + 1.5f);
            nowFlashEnabled = true;
        }
        preview.flashEnabled = nowFlashEnabled;

        return super.onDoubleTap(e);
    }
}
