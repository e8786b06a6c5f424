package app.avatar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * Tracks whether the device is held in landscape and reports switches between portrait and landscape.
 */
public class OrientationListener extends OrientationEventListener {

    public boolean isLandscape;

    public OrientationListener(Context context) {
        super(context);
        // Starts from the current configuration so that the first event only reports a real
        // change.
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // The portrait and landscape ranges are separated by 30-degree bands, so small movements
        // near 45 degrees do not switch the mode back and forth.
        if (isLandscape && ((orientation >= 0 && orientation <= 30) || (orientation >= 150 && orientation <= 210) || (orientation >= 330 && orientation <= 360))) {
            isLandscape = false;
            onOrientationModeChanged(Configuration.ORIENTATION_PORTRAIT);
        } else if (!isLandscape && ((orientation >= 60 && orientation <= 120) || (orientation >= 240 && orientation <= 300))) {
            isLandscape = true;
            onOrientationModeChanged(Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Called with the new orientation when the device switches between portrait and landscape;
     * subclasses override it.
     * @param orientationMode Configuration.ORIENTATION_PORTRAIT or Configuration.ORIENTATION_LANDSCAPE
     */
    public void onOrientationModeChanged(int orientationMode) {
        // Always throws, so subclasses must override it before the listener is enabled.
        throw null;
    }
}
