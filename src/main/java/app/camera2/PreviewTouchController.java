package app.camera2;

import android.graphics.PointF;

import androidx.camera.core.U_2;

/**
 * Holds the camera view controller it was created for.
 */
public final class PreviewTouchController extends U_2 {
    /**
     * This is set once from the constructor argument, without a null check.
     */
    public final androidx.camera.view.b_2 controller;

    static {
        new PointF(2.0F, 2.0F);
    }

    public PreviewTouchController(androidx.camera.view.b_2 controller) {
        this.controller = controller;
    }
}
