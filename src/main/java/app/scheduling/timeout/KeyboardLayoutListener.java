package app.scheduling.timeout;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.sap.sac.utils.SACKeyboardTriggerListener;

/**
 * Reports to the keyboard trigger listener when the soft keyboard opens or closes.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SACKeyboardTriggerListener keyboardTrigger;

    public KeyboardLayoutListener(SACKeyboardTriggerListener keyboardTrigger) {
        this.keyboardTrigger = keyboardTrigger;
    }

    /**
     * This runs on every layout pass, so the status is set only when it differs from the current
     * one.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        // Get the visible area of the screen the user can see.
        keyboardTrigger.contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = keyboardTrigger.contentView.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        int keypadHeight = screenHeight - r.bottom;

        // The comparison is strict, so a height equal to the threshold counts as closed.
        if (keypadHeight > keyboardTrigger.keyboardHeightThreshold) {
            // Keyboard is opened.
            if (keyboardTrigger.getStatus() != SACKeyboardTriggerListener.Status.OPEN) {
                keyboardTrigger.setStatus(SACKeyboardTriggerListener.Status.OPEN);
            }
        } else {
            // Keyboard is closed.
            if (keyboardTrigger.getStatus() != SACKeyboardTriggerListener.Status.CLOSED) {
                keyboardTrigger.setStatus(SACKeyboardTriggerListener.Status.CLOSED);
            }
        }
    }

}
