/*
 * Handles the end of a PixelCopy request: PixelCopy.SUCCESS sends a success message to Q_2.a, and
 * any other result sends a failure message with the numeric code appended to Q_2.b.
 */
package app.camera2;

import android.view.PixelCopy;

import androidx.camera.core.Q_2;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {

    @Override
    public void onPixelCopyFinished(int i) {
        if (i == PixelCopy.SUCCESS) {
            Q_2.a("SurfaceViewImpl",
                    "PreviewView.SurfaceViewImplementation.getBitmap() " + "succeeded");
        } else {
            Q_2.b("SurfaceViewImpl",
                    "PreviewView.SurfaceViewImplementation.getBitmap() failed with error "
                            + i);
        }
    }
}
