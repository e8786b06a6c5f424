/*
 * Only checks the current grant state; it never asks the user.
 */
package permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * True when the permission is granted to the app; a null permission (a notice type without a
     * runtime permission) is never granted.
     */
    public static boolean checkPermission(Context context, String permission) {
        // The null check short-circuits before ContextCompat is called. Any result other than
        // PERMISSION_GRANTED, denial included, gives false.
        return permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
