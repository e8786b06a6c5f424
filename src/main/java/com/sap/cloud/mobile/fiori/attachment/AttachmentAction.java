/*
 * Base for ways of adding attachments. A subclass supplies the picking intent, and launch starts
 * that intent for a result from the activity that view belongs to.
 */
package com.sap.cloud.mobile.fiori.attachment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.avatar.ContextUtils;

/**
 * An action that adds attachments to an {@link AttachmentFormCell} (e.g. pick a file, take a
 * photo): its title in the cell's action list, and the intent that picks the attachments. The
 * picked attachments come back to the cell as the activity's result.
 */
public abstract class AttachmentAction {
    public static final Logger LOG = LoggerFactory.getLogger(AttachmentAction.class);

    /** The view the action belongs to (the cell). */
    public View view;

    /** The title shown in the cell's action list. */
    public String title;

    /** The intent that picks the attachments. */
    public abstract Intent createIntent();

    /** Starts the picker from the view's activity, for a result with the given request code. */
    public void launch(int requestCode) {
        // view must be set before launch, because its context is how the activity is found.
        Activity activity = ContextUtils.getActivity(view.getContext());
        // With no activity, the failure is only logged and nothing is launched.
        if (activity == null) {
            LOG.error("No activity to start the attachment picker from");
            return;
        }
        // The result arrives in that activity's onActivityResult with the same request code.
        activity.startActivityForResult(createIntent(), requestCode);
    }
}
