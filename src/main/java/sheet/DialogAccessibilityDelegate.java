/*
 * Accessibility delegate that offers the dismiss action on a node only while the held dialog's j
 * flag is true, and marks the node dismissable to match. A dismiss request cancels the dialog when
 * j is true.
 */
package sheet;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.bottomsheet.b_2;

import accessibility.AccessibilityNodeWrapper;

public final class DialogAccessibilityDelegate extends androidx.core.view.a_2 {
    public final b_2 dialog;

    public DialogAccessibilityDelegate(b_2 b) {
        dialog = b;
    }

    @Override
    public final void d(View host, AccessibilityNodeWrapper info) {
        AccessibilityNodeInfo nodeInfo = info.info;
        a.onInitializeAccessibilityNodeInfo(host, nodeInfo);
        // j is read again on each call, so the offered action follows the current flag.
        if (dialog.j) {
            // 1048576 is the dismiss action
            info.addAction(1048576);
            nodeInfo.setDismissable(true);
        } else {
            nodeInfo.setDismissable(false);
        }
    }

    @Override
    public final boolean g(View host, int action, Bundle args) {
        if (action == 1048576) {
            b_2 dialog1 = dialog;
            if (dialog1.j) {
                dialog1.cancel();
                return true;
            }
        }
        // Any other action, or a dismiss while j is false, goes to the superclass handling.
        return super.g(host, action, args);
    }
}
