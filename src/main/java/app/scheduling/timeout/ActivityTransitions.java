package app.scheduling.timeout;

import android.app.Activity;

/**
 * Manages the transition animations between different activities.
 */
public final class ActivityTransitions {

    /**
     * Overrides the opening transition animation of the activity.
     *
     * @param activity      The activity to set the transition animation on.
     * @param enterResId    The desired enter animation resource ID.
     * @param exitResId     The desired exit animation resource ID.
     */
    public static void overrideTransition(Activity activity, int enterResId, int exitResId) {
        // This covers only the opening transition; closing keeps its default animation. The method
        // exists only from API level 34.
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, enterResId,
                exitResId);
    }
}
