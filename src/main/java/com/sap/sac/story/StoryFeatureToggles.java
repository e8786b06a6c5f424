/*
 * Turns the story screen's feature flags into constants in a static initializer. Each value is a
 * FeatureFlags.isEnabled lookup, some with extra ids after the name. The first use of any field
 * runs every lookup, so the application context must be available by then.
 */
package com.sap.sac.story;

import com.sap.sac.lifecyclemanager.SACApplication;

import app.features.FeatureFlags;
import app.avatar.ContextUtils;

/**
 * Flags are read once when the class is first loaded; later toggle changes have no effect until
 * the process restarts.
 */
public final class StoryFeatureToggles {
    public static final boolean mobileAnnotationEnabled;
    public static final boolean usageTrackingEnabled;
    public static final boolean geoMapStoryViewingEnabled;
    public static final boolean annotationEnabled;

    static {
        annotationEnabled = FeatureFlags.isEnabled("Annotation", "ANDROID_MOBILE_ANNOTATION");
        // Same toggle as annotationEnabled, but also off when the app context is excluded.
        mobileAnnotationEnabled = FeatureFlags.isEnabled("Annotation", "ANDROID_MOBILE_ANNOTATION")
                && !ContextUtils.isExcluded(SACApplication.Companion.getAppContext());
        usageTrackingEnabled = FeatureFlags.isEnabled("Usage Tracking");
        geoMapStoryViewingEnabled = FeatureFlags.isEnabled("Geo Map", "ENABLE_UQM_STORY_VIEWING_IN_MOBILE_ANDROID", "ENABLE_UQM_STORY_VIEWING_IN_MOBILE_IOS_GA");
    }
}
