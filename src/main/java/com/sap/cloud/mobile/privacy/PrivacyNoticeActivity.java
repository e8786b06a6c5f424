package com.sap.cloud.mobile.privacy;

import com.sap.epm.fpa.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import java.util.Map;

import permissions.PermissionHelper;

/**
 * Screen to present the user with a Privacy Notice and a Request Permission button.
 * On click, the system permission dialog will be shown (for notifications, the app
 * settings screen is opened instead).
 * When the permission is granted or denied by an action or no action from the user,
 * the activityResult will be fired and the parent activity can continue from there
 *
 * Note on orientation:
 * PrivacyNoticeActivity is locked to portrait when the orientation flag resource is set.
 */
public class PrivacyNoticeActivity
    extends AppCompatActivity
{
    /**
     * Intent key to find the requested permission type to be handled by the activity.
     * The associated Value can be obtained using getSerializableExtra().
     */
    public static final String PRIVACY_PERMISSION_TYPE = "PRIVACY_REQUEST_CODE_KEY";

    /**
     * Intent key to find result from permissions requested by the activity.
     * The associated Value can be obtained using getSerializableExtra().
     */
    public static final String PRIVACY_RESULTS_KEY = "PRIVACY_RESULTS_KEY";

    // presenter to support user actions, manipulate views and request permissions
    private PrivacyNoticePresenter mPresenter;

    // launches the permission request; its result is handed to saveResult
    private ActivityResultLauncher<String[]> mRequestPermissionLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Layout must be set before the findViewById calls below, or they return null.
        setContentView(2131558441);

        PrivacyNoticeViews views = new PrivacyNoticeViews();
        views.activity = this;
        views.iconView = findViewById(R.id.privacy_icon);
        views.titleView = findViewById(R.id.privacy_title);
        views.messageView = findViewById(R.id.privacy_message);
        views.actionButton = findViewById(R.id.request_permission);

        mPresenter = new PrivacyNoticePresenter();
        // The presenter needs views before updateContent runs at the end of onCreate.
        mPresenter.views = views;

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            if (actionBar.isShowing()) {
                actionBar.hide();
            }
        }

        ((AppCompatButton)findViewById(R.id.request_permission)).setOnClickListener(v -> {
            // user clicks on the Request Access button.
            openSettings(v); // requests the permission for the type of privacy notice screen
        });

        Intent intent = getIntent();
        PrivacyNoticeSettings settings = new PrivacyNoticeSettings();
        // Missing or wrong-typed extra leaves type null, and the switch in updateContent then
        // throws.
        settings.type = (PrivacyNoticeSettings.Type) intent.getSerializableExtra(PRIVACY_PERMISSION_TYPE);
        // 0 means no custom icon; the presenter keeps the type default in that case.
        settings.iconRes = intent.getIntExtra("PRIVACY_ACTIVITY_ICON", 0);
        settings.title = intent.getCharSequenceExtra("PRIVACY_ACTIVITY_TITLE");
        settings.description = intent.getCharSequenceExtra("PRIVACY_ACTIVITY_DESCRIPTION");
        settings.buttonText = intent.getCharSequenceExtra("PRIVACY_ACTIVITY_BUTTON_TEXT");
        // Only read by the presenter for the CUSTOM type.
        settings.customPermissions = (String[]) intent.getSerializableExtra("PRIVACY_ACTIVITY_CUSTOM_PERMISSIONS");
        mPresenter.settings = settings;

        // registers permission callback to be fired when permission is accepted / denied
        mRequestPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::saveResult);

        // lock the screen to portrait when the orientation flag resource is set
        if (getResources().getBoolean(2131034122)) {
            // Portrait is forced only when the boolean resource is true; otherwise the system
            // decides.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // update content from settings
        mPresenter.updateContent();
    }

    /**
     * Checks each permission, then launches the system request for all of them.
     *
     * @param permissions  List of permissions to check/request.
     */
    public void requestPermission(String[] permissions) {
        // Each permission is checked before the whole array is sent in one system request.
        for (String permission : permissions) {
            PermissionHelper.checkPermission(this, permission);
        }
        // The result arrives asynchronously in saveResult, which finishes the activity.
        mRequestPermissionLauncher.launch(permissions);
    }

    /**
     * @param view the requestPermission button
     */
    private void openSettings(View view)
    {
        mPresenter.openSettings(view);
    }

    private void saveResult(Map map)
    {
        mPresenter.saveResult(map);
    }

    /** The Request Access button, for click dispatchers. */
    public static void onRequestAccessClick(PrivacyNoticeActivity activity, View view)
    {
        activity.openSettings(view);
    }

    /** The permission request's result, for result dispatchers. */
    public static void onPermissionResult(PrivacyNoticeActivity activity, Map<String, Boolean> result)
    {
        activity.saveResult(result);
    }

    /**
     * Back is routed to the presenter so the caller gets RESULT_CANCELED instead of no result.
     */
    @Override
    public void onBackPressed(){
        // User is navigating back from the screen without seen or perform any action. Return as
        // denied result
        mPresenter.onNavigateBack();

    }
}
