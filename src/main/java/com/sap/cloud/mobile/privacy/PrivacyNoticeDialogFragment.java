package com.sap.cloud.mobile.privacy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import permissions.PermissionHelper;

/**
 * Shows request permission dialog for Privacy feature.
 *
 * Arguments read by the dialog (see newInstance()):
 * - Title (will default to general permission not enabled message if not passed)
 * - Message (will default to general permission not enabled message if not passed)
 * - positive button text (will default if not passed)
 * - negative button text (will default if not passed)
 * - theme. Change with parameter ARG_THEME.
 */
public class PrivacyNoticeDialogFragment extends AppCompatDialogFragment
{
    /**
     * Supply the tag string corresponding to this dialog
     */
    public static final String TAG = "com.sap.cloud.mobile.privacy.PrivacyNoticeDialogFragment";

    // Argument unique keys to be read from this dialog.
    private static final String ARG_TYPE = "ARG_TYPE";
    /**
     * Title and text keys are always stored as null by newInstance, so defaults always apply.
     */
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_POS_BUTTON_TEXT = "ARG_POS_BUTTON_TEXT";
    private static final String ARG_NEG_BUTTON_TEXT = "ARG_NEG_BUTTON_TEXT";
    private static final String ARG_THEME = "ARG_THEME";

    // type set for this dialogFragment
    private PrivacyNoticeSettings.Type mType;

    /**
     * Supply parameters to the dialog.
     *
     * @param settings type the type of privacy notice i.e (Location, Camera, storage, calendar)
     * @return the dialog fragment with required parameters
     */
    public static PrivacyNoticeDialogFragment newInstance(PrivacyNoticeSettings settings)
    {
        // Theme 0 is passed on to DialogBuilder.
        return newInstance(settings, 0);
    }

    /**
     * Supply parameters to the dialog.
     *
     * @param type the type of privacy notice i.e (Location, Camera, storage, calendar)
     * @param title not used
     * @param message passed on as the theme of the dialog
     * @return the dialog fragment with required parameters
     */
    public static PrivacyNoticeDialogFragment newInstance(PrivacyNoticeSettings type, int title, int message)
    {
        // The message argument is used as the theme and title is ignored.
        return newInstance(type, message);
    }

    /**
     * Supply parameters to the dialog.
     *
     * @param type the type of privacy notice i.e (Location, Camera, storage, calendar)
     * @param theme request to change theme for the dialog.
     * @return the dialog fragment with required parameters
     */
    public static PrivacyNoticeDialogFragment newInstance(PrivacyNoticeSettings type, int theme)
    {
        PrivacyNoticeDialogFragment instance = new PrivacyNoticeDialogFragment();

        Bundle b = new Bundle();
        // Only the enum is stored; other settings fields are dropped. A null settings throws here.
        b.putSerializable(ARG_TYPE, type.type);
        b.putCharSequence(ARG_TITLE, null);
        b.putCharSequence(ARG_MESSAGE, null);
        b.putCharSequence(ARG_POS_BUTTON_TEXT, null);
        b.putCharSequence(ARG_NEG_BUTTON_TEXT, null);
        // Read back in onCreateDialog and handed to DialogBuilder.
        b.putInt(ARG_THEME, theme);
        instance.setArguments(b);

        return instance;
    }

    /**
     * Format the name given using the first locale of the current configuration.
     *
     * @param name usually an enum name
     * @param isTitle whether the name is used in the title.
     * @return the formatted name
     */
    private String formatName(String name, boolean isTitle)
    {
        // Only the first configured locale is used, so case mapping follows the primary language.
        LocaleList localeList = getResources().getConfiguration().getLocales();
        Locale locale = localeList.get(0);

        // capitalize only the first letter and lower the rest for title else entire message is lower case
        return isTitle ? name.substring(0, 1).toUpperCase(locale) + name.substring(1).toLowerCase(locale) : name.toLowerCase(locale);
    }

    /**
     * Provides default strings for <title> and/or <message> dependent on which <PrivacyNoticeSettings.Type> is used
     *
     * @param resourceId the resource to get
     * @param isFirstLetterCapitalize whether to format the string to uppercase.
     */
    private String getDefaultStrings(int resourceId, boolean isFirstLetterCapitalize)
    {
        // return empty if type is custom so developer is forced to pass the string
        if(this.mType == PrivacyNoticeSettings.Type.CUSTOM) return "";

        // The formatted enum name fills the placeholder in the resource, e.g. LOCATION becomes
        // "Location" for titles and "location" otherwise.
        return getContext().getResources().getString(resourceId, formatName(this.mType.name(), isFirstLetterCapitalize));
    }

    /**
     * Finds the correct message when no message has been passed in.
     *
     * Message will be concatenated with either:
     * - location message
     * - storage message
     * - camera message
     * - calendar message
     * - general permission message
     */
    private String getMessage()
    {
        // build the general permission message
        String message = getDefaultStrings(2131952304, false);

        // find which category
        switch (this.mType)
        {
            // Category prefixes are joined to the general message with one space.
            case LOCATION:
                String locationMessage = getContext().getResources().getString(2131952303);
                message = locationMessage + " " + message;
                break;
            case STORAGE:
                String storageMessage = getContext().getResources().getString(2131952307);
                message = storageMessage + " " + message;
                break;
            case CAMERA:
                String cameraMessage = getContext().getResources().getString(2131952302);
                message = cameraMessage + " " + message;
                break;
            case CALENDAR:
                String calendarMessage = getContext().getResources().getString(2131952301);
                message = calendarMessage + " " + message;
                break;
            // Notifications replace the general message instead of prefixing it.
            case NOTIFICATIONS:
                message = getContext().getResources().getString(2131952306);
                break;
        }

        // CUSTOM falls through with the empty string from getDefaultStrings.
        return message;
    }

    /**
     * @param dialog the requestPermission button
     */
    private void openAppSettings(DialogInterface dialog, int which)
    {
        // go to the package setting
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's own details page, where the user can grant the permission by hand.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        getActivity().startActivity(intent);
        // Dismissing triggers onDismiss, which notifies the activity.
        dismiss();
    }

    /**
     * @param dialog the requestPermission button
     */
    private void dismissDialog(DialogInterface dialog, int which)
    {
        dismiss();
    }

    /** Positive button of the dialog, for click dispatchers. */
    public static void onPositiveClick(PrivacyNoticeDialogFragment fragment, DialogInterface dialog, int which)
    {
        fragment.openAppSettings(dialog, which);
    }

    /** Negative button of the dialog, for click dispatchers. */
    public static void onNegativeClick(PrivacyNoticeDialogFragment fragment, DialogInterface dialog, int which)
    {
        fragment.dismissDialog(dialog, which);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // initialize the local variables
        Bundle b = getArguments();
        // enum type
        mType = (PrivacyNoticeSettings.Type) b.getSerializable(ARG_TYPE);

        // Empty or missing strings are replaced by defaults below.
        CharSequence title = b.getCharSequence(ARG_TITLE);
        CharSequence message = b.getCharSequence(ARG_MESSAGE);
        CharSequence posText = b.getCharSequence(ARG_POS_BUTTON_TEXT);
        CharSequence negText = b.getCharSequence(ARG_NEG_BUTTON_TEXT);
        // Missing key yields 0.
        int theme = b.getInt(ARG_THEME);

        // check the permission of this type
        PermissionHelper.checkPermission(getContext(), this.mType.permission);

        // if there's no title passed in - requestPermission with default
        if(TextUtils.isEmpty(title)) title = getDefaultStrings(2131952309, true);

        // if there's no message passed in - get the default message specific to the request screen/dialog
        if(TextUtils.isEmpty(message)) message = getMessage();

        // if there's no positiveText passed in - use the default
        if(TextUtils.isEmpty(posText)) posText = getContext().getResources().getString(2131952308);

        // if there's no negativeText passed in - use the default
        if(TextUtils.isEmpty(negText)) negText = getContext().getResources().getString(2131952305);

        // build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), theme);
        builder.setTitle(title);
        builder.setMessage(message);

        // requestPermission Positive Button Handling
        builder.setPositiveButton(posText, (dialog, which) -> {
            // user clicks on the Request Access button.
            openAppSettings(dialog, which);
        });

        // requestPermission Negative Button Handling
        builder.setNegativeButton(negText, (dialog, which) -> {
            // user clicks on the Cancel button, we simply dismiss the dialog
            dismissDialog(dialog, which);
        });

        // set dialog so you can't click outside
        Dialog dialog = builder.create();
        // Outside taps cannot dismiss it, so the user must choose a button or go back.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * A callback from the dismissal of a dialog.
     * Send a signal to the underlying activity about the Dialog buttons pressed
     *
     * @param dialog The dialog being dismissed
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The host activity is told only when it implements OnDismissListener; otherwise the
        // dismissal goes unreported.
        super.onDismiss(dialog);

        FragmentActivity activity = getActivity();
        if(activity instanceof DialogInterface.OnDismissListener)
        {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }
}
