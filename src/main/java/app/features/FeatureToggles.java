/*
 * Defines the fixed list of feature toggles. Each one is a FeatureModel that pairs a key and a
 * description with a boolean flag. The list is built once, when the class is first initialised,
 * and is shared as a static field by every reader.
 */
package app.features;

import java.util.List;

import java.util.Arrays;

/**
 * Holds no instance state; all access goes through the static list, so there is nothing to
 * construct or reset.
 */
public final class FeatureToggles {
    /**
     * Holds 27 entries in declaration order, 17 with the flag true and 10 with it false. Any read
     * by position depends on that order, so inserting an entry shifts every later index. The list
     * comes from Arrays.asList over an array, so it is fixed-size: add or remove throws
     * UnsupportedOperationException, while set replaces an entry in place. Because the field is
     * static, that replacement is visible to every reader. Duplicate keys are not checked when the
     * list is built, so any new key must differ from all existing ones to stay unambiguous.
     */
    public static final List<FeatureModel> features;

    static {
        // Each entry pairs a key, a description and a flag. Keys mix upper-case identifiers with
        // plain phrases, so lookups must use the exact string, spaces and case included. Match
        // keys whole: "Story 2.0" is a prefix of "Story 2.0 URL", and "Local CalteNex" and
        // "FEATURE_FORCE_USE_LOCAL_ASSETS" are separate entries.
        features = Arrays.asList(new FeatureModel[]{new FeatureModel("Force Session Expiry", "Force Session Expiry On coming back from Background", false), new FeatureModel("FEATURE_APP_PASSWORD", "feature toggle to enable app password", true), new FeatureModel("FEATURE_ALWAYS_SHOW_APPTOUR", "feature toggle to show appTour always", false), new FeatureModel("FEATURE_BYPASS_VERSION_CHECK", "feature toggle to bypass version check in android app to test older servers", false), new FeatureModel("FEATURE_HOMESCREEN", "feature toggle to enable or disable home screen(Change requires app restart)", true), new FeatureModel("Local CalteNex", "feature toggle to enable or disable local caltenex usage and download", true), new FeatureModel("Cloud Path", "feature toggle to enable or disable cloudpath support", true), new FeatureModel("FEATURE_CCSL", "feature toggle for CCSL agreement", true), new FeatureModel("FEATURE_DEFAULT_SETTINGS", "feature toggle to enable or disable default settings for default story and tab", true), new FeatureModel("FEATURE_MANAGED_CONFIGURATION", "feature toggle to enable or disable managed configurations", true), new FeatureModel("FEATURE_UNIVERSAL_LINK", "feature toggle to implement Universal links", true), new FeatureModel("ANDROID_EMBEDDEDAPP_WIDGET_LANDSCAPE_SUPPORT", "feature toggle config 1.6 and widget landscape support", false), new FeatureModel("Annotation", "to enable/disable annotation", false), new FeatureModel("FEATURE_SIMULATE_WEBVIEW_CRASH", "feature toggle to enable simulation of WebView crash", false), new FeatureModel("Usage Tracking", "feature toggle to enable usage tracking", true), new FeatureModel("FEATURE_FORCE_USE_LOCAL_ASSETS", "DEBUG feature toggle to enable use of local caltenex", false), new FeatureModel("FEATURE_MOBILE_LIVE_CONN_INTERCEPTOR", "feature toggle to enable mobile connection interceptor in from embeddedapp", true), new FeatureModel("Proxy Support", "feature toggle to enable proxy support in Android via MDM configuration", true), new FeatureModel("Geo Map", "feature toggle to enable Geo Map Support in Android", true), new FeatureModel("App Building", "feature toggle to enable app design support in Android", true), new FeatureModel("Catalog", "feature toggle to enable Catalog in Android", true), new FeatureModel("Raptr Automation", "feature toggle to enable RAPTR automation", false), new FeatureModel("Story 2.0", "feature toggle to enable Story 2.0 Listing", true), new FeatureModel("Story 2.0 URL", "feature toggle to enable New URL for Story 2.0", false), new FeatureModel("Touch ID", "feature toggle to enable Touch ID", true), new FeatureModel("Chrome Custom Tab Logout", "feature toggle to enable Chrome Custom Tab Logout", true), new FeatureModel("LWV Android", "feature toggle to enable LWV support in Android", false)});
    }
}
