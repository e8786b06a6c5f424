package com.sap.cloud.mobile.privacy;

import android.content.res.Resources;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

// view references
public final class PrivacyNoticeViews
{

    // parent activity in scope
    public PrivacyNoticeActivity activity;

    // update references
    public AppCompatButton actionButton;
    /**
     * All views must be assigned before bind or the presenter uses them.
     */
    public AppCompatImageView iconView;
    public AppCompatTextView titleView, messageView;

    // bind the views with string ids
    public final void bind(int icon, int title, int description) {
        // reference to binding strings
        Resources resources = activity.getResources();

        // reference to icon
        iconView.setImageResource(icon);
        // The tag holds the icon resource id so the shown icon can be read back later.
        iconView.setTag(icon);

        // reference to title
        String titleString = resources.getString(title);
        // Both ids must be valid string resources or getString throws.
        titleView.setText(titleString);

        // reference to description
        String descriptionString = resources.getString(description);
        messageView.setText(descriptionString);
    }

}
