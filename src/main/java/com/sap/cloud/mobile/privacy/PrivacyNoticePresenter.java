/*
 * Turns the settings and view references handed over by the activity into screen content, a
 * permission request, and the activity's final result. views and settings must be assigned first,
 * and updateContent must run before the other methods, because it copies the type that
 * openSettings, saveResult and onNavigateBack all read. openSettings either opens the app details
 * screen or gives a permission list to the activity, whose launcher feeds the granted map back
 * into saveResult. Both saveResult and onNavigateBack set a result and finish the activity.
 */
package com.sap.cloud.mobile.privacy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Business logic class to update the views. Processes user events and responds with updates
 * to views.
 */
public final class PrivacyNoticePresenter
{

    // home of the view references
    public PrivacyNoticeViews views;

    // initialisation values
    public PrivacyNoticeSettings settings;

    // type from settings
    public PrivacyNoticeSettings.Type type;

    // update activity contents with settings
    void updateContent() {

        // Switching on a null type throws NullPointerException, so settings.type must be set.
        type = this.settings.type;

        // default icon for the screen
        int iconRes;

        // default title and message
        int titleRes, descriptionRes;

        // CUSTOM has no case, so nothing is bound for it and the layout's own icon and text stay
        // until the overrides below.
        switch (type)
        {
            case LOCATION:
                // update icon, title and description for Location
                iconRes = 2131231105;
                titleRes = 2131952312;
                descriptionRes = 2131952311;
                views.bind(iconRes, titleRes, descriptionRes);
                break;
            case NOTIFICATIONS:
                iconRes = 2131231106;
                titleRes = 2131952315;
                descriptionRes = 2131952314;
                views.bind(iconRes, titleRes, descriptionRes);
                break;
            case STORAGE:
                iconRes = 2131231107;
                titleRes = 2131952317;
                descriptionRes = 2131952316;
                views.bind(iconRes, titleRes, descriptionRes);
                break;
            case CALENDAR:
                iconRes = 2131231103;
                titleRes = 2131952298;
                descriptionRes = 2131952297;
                views.bind(iconRes, titleRes, descriptionRes);
                break;
            case CAMERA:
                iconRes = 2131231104;
                titleRes = 2131952300;
                descriptionRes = 2131952299;
                views.bind(iconRes, titleRes, descriptionRes);
                break;
        }

        // actions to take if there are any specific custom information settings
        if(settings.iconRes != 0) {
            // An iconRes of 0 means no custom icon; the tag is set as bind sets it, so the tag
            // always names the shown icon.
            views.iconView.setImageResource(settings.iconRes);
            views.iconView.setTag(settings.iconRes);
        }

        // TextUtils.isEmpty treats null and empty text alike, so either keeps the default text
        // bound above.
        if(!TextUtils.isEmpty(settings.title))
            views.titleView.setText(settings.title);

        if(!TextUtils.isEmpty(settings.description))
            views.messageView.setText(settings.description);

        if(!TextUtils.isEmpty(settings.buttonText))
            views.actionButton.setText(settings.buttonText);
    }

    /**
     * @param view the requestPermission button
     */
    void openSettings(View view)
    {
        // Stays null for NOTIFICATIONS, which returns early, so no request is launched for it.
        String[] permissions = null;

        // get permission
        switch (type)
        {
            case LOCATION:
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                break;
            case STORAGE:
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                break;
            case CALENDAR:
                permissions = new String[]{Manifest.permission.READ_CALENDAR};
                break;
            case CAMERA:
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            case NOTIFICATIONS:
                // Notifications are not requested at runtime here; the user is sent to this
                // package's details settings and no result is set, so the screen stays open.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", views.activity.getPackageName(), null);
                intent.setData(uri);
                views.activity.startActivity(intent);
                return;
            case CUSTOM:
                String[] customPermissions = settings.customPermissions;
                // A null or empty list is rejected before the activity is asked to request
                // anything.
                if(customPermissions == null || customPermissions.length < 1)
                    throw new IllegalArgumentException("PrivacyNoticeScreenSettings:saveToIntent. Settings:Permissions cannot be empty for custom type.");
                // The copy gives the request its own array, apart from the one held in settings.
                permissions = Arrays.copyOf(customPermissions, customPermissions.length);
        }
        // figure out what permissions to requestPermission
        if(permissions != null)
            // requestPermission system dialog to requestPermission is allowing permission
            views.activity.requestPermission(permissions);
    }

    /**
     * Copying into a HashMap gives putExtra a Serializable value, since Map itself is not
     * Serializable.
     */
    void saveResult(Map result)
    {
        // create the map
        HashMap map = new HashMap(result);

        // pass results
        Intent resultIntent = new Intent();
        // The enum is Serializable, so callers read it back with getSerializableExtra under the
        // same key.
        resultIntent.putExtra(PrivacyNoticeActivity.PRIVACY_PERMISSION_TYPE, this.type);
        resultIntent.putExtra(PrivacyNoticeActivity.PRIVACY_RESULTS_KEY, map);

        Activity activity = views.activity;
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    /**
     * Going back reports RESULT_CANCELED with the type but no results map, so no permission is
     * reported as granted.
     */
    void onNavigateBack()
    {
        // pass results
        Intent resultIntent = new Intent();
        resultIntent.putExtra(PrivacyNoticeActivity.PRIVACY_PERMISSION_TYPE, this.type);

        Activity activity = views.activity;
        activity.setResult(Activity.RESULT_CANCELED, resultIntent);
        activity.finish();
    }
}
