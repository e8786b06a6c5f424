package com.sap.cloud.mobile.privacy;

import android.Manifest;

// Set of constants for the Privacy feature
public final class PrivacyNoticeSettings
{

    // Enum property constant about what to be displayed on the screen and default strings for runtime prompts
    public enum Type
    {

        /**
         * Flag to Requesting Location permission
         */
        LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),

        /**
         * Flag to Requesting Notifications permission
         */
        NOTIFICATIONS(null),

        /**
         * Flag to Requesting Storage read permission
         */
        STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),

        /**
         * Flag to Requesting Calendar permission
         */
        CALENDAR(Manifest.permission.READ_CALENDAR),

        /**
         * Flag to Requesting Camera permission
         */
        CAMERA(Manifest.permission.CAMERA),

        /**
         * Flag to Requesting Custom permissions set by developer.
         * When using CUSTOM type, no default texts are provided.
         */
        CUSTOM(null);

        // the permission
        public final String permission;

        // the type of Notice
        Type(String permission) { this.permission = permission; }


    }

    // the requested permission type
    public Type type;

    // icon for this screen
    public int iconRes;

    // title wording for this screen
    public CharSequence title;

    // description for this screen
    public CharSequence description;

    // action button text wording for this screen
    public CharSequence buttonText;

    // custom permissions to requestPermission for this screen
    public String[] customPermissions;

}
