/*
 * recordRequest reads and raises one counter per permission, keyed by a fixed prefix followed by
 * the permission name, as in sap_btp_permission_requested_android.permission.CAMERA. Whether
 * tracking is on comes from a stored preference, which falls back to a boolean resource.
 */
package permission;

import android.content.Context;
import android.content.SharedPreferences;

import com.sap.epm.fpa.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counts the runtime permission requests made for each permission, in the app's default shared
 * preferences, so a later request can show a privacy notice instead of the system prompt.
 */
public final class PermissionRequestTracker {

    public static final Logger LOGGER = LoggerFactory.getLogger(PermissionRequestTracker.class);

    private static final String KEY_TRACKING_ENABLED = "sap_btp_permission_request_tracking_enabled";
    private static final String KEY_REQUESTED_PREFIX = "sap_btp_permission_requested_";

    private PermissionRequestTracker() {
    }

    /**
     * The string resource's text.
     */
    public static String getMessage(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Counts one more request for the permission, if request tracking is enabled.
     */
    public static void recordRequest(Context context, String permission) {
        // packageName + "_preferences" is the file that PreferenceManager's default shared
        // preferences use, so the counters sit alongside the app's settings.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean enabled = context.getResources().getBoolean(R.bool.sap_btp_permission_request_tracking_enabled);
        // A stored flag wins over the resource. The resource applies only while no flag is stored.
        if (!preferences.getBoolean(KEY_TRACKING_ENABLED, enabled)) {
            LOGGER.debug(getMessage(context, R.string.sap_btp_permission_tracking_not_enabled));
            return;
        }
        int defaultCount = context.getResources().getInteger(R.integer.sap_btp_permission_default_min_requests);
        // The first count starts from the resource default, not 0: with a default of 1, the first
        // recorded request stores 2.
        int count = preferences.getInt(KEY_REQUESTED_PREFIX + permission, defaultCount);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        preferences.edit().putInt(KEY_REQUESTED_PREFIX + permission, count + 1).apply();
    }
}
