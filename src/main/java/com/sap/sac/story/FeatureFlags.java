package com.sap.sac.story;

import com.sap.sac.lifecyclemanager.SACApplication;

import features.FeatureToggles;
import app.avatar.ContextUtils;

/**
 * Flags are read once when the class is first loaded; later toggle changes have no effect until
 * the process restarts.
 */
public final class FeatureFlags {
    public static final boolean mobileAnnotationEnabled;
    public static final boolean usageTrackingEnabled;
    public static final boolean geoMapStoryViewingEnabled;
    public static final boolean annotationEnabled;

    static {
        annotationEnabled = FeatureToggles.isEnabled("Annotation", "ANDROID_MOBILE_ANNOTATION");
        // Same toggle as annotationEnabled, but also off when the app context is excluded.
        mobileAnnotationEnabled = FeatureToggles.isEnabled("Annotation", "ANDROID_MOBILE_ANNOTATION")
                && !ContextUtils.isExcluded(SACApplication.Companion.getAppContext());
        usageTrackingEnabled = FeatureToggles.isEnabled("Usage Tracking");
        geoMapStoryViewingEnabled = FeatureToggles.isEnabled("Geo Map", "ENABLE_UQM_STORY_VIEWING_IN_MOBILE_ANDROID", "ENABLE_UQM_STORY_VIEWING_IN_MOBILE_IOS_GA");
    }
}
