/*
 * On a button click, reads the username and password from the EditTexts inside the given view and
 * passes them, with the activity, to BasicAuthActivity.sendCredentials.
 */
package com.sap.cloud.mobile.foundation.authentication;

import com.sap.epm.fpa.R;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * This class implements an onClick listener passed to the builder for the user
 * credential entry dialog box.
 *
 */
public final class BasicAuthLoginListener implements DialogInterface.OnClickListener {
    public final BasicAuthActivity activity;
    public final View view;

    public BasicAuthLoginListener(BasicAuthActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The button index is ignored, so every button wired to this listener submits the credentials.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the username is trimmed; the password keeps any surrounding spaces.
        String username = ((EditText)view.findViewById(R.id.username)).getText().toString().trim();
        String password = ((EditText)view.findViewById(R.id.password)).getText().toString();
        BasicAuthActivity.sendCredentials(activity, username, password);
    }
}
