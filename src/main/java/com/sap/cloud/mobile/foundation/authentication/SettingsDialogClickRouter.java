/*
 * Routes a dialog button click to one of several static handlers, chosen by the type fixed at
 * construction, and forwards the dialog and button index unchanged. Unlike DialogClickRouter, it
 * holds no target object.
 */
package com.sap.cloud.mobile.foundation.authentication;

import android.content.DialogInterface;

import com.sap.sac.HomeActivity;
import com.sap.sac.apppassword.ChangePasswordFragment;
import com.sap.sac.apppassword.DisablePasswordFragment;
import com.sap.sac.apppassword.PasswordActivity;
import com.sap.sac.settings.ProfileSettingsActivity;

public final class SettingsDialogClickRouter implements DialogInterface.OnClickListener {
    public final int type;

    public SettingsDialogClickRouter(int i) {
        this.type = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (type) {
            case 0:
                // Uses cancel rather than dismiss, so any cancel listener on the dialog also runs.
                dialogInterface.cancel();
                return;
            case 1:
                HomeActivity.onDialogConfirmClicked(dialogInterface, i);
                return;
            case 2:
                ChangePasswordFragment.dismissResetWarningDialog(dialogInterface, i);
                return;
            case 3:
                DisablePasswordFragment.dismissResetDialog(dialogInterface, i);
                return;
            case 4:
                PasswordActivity.dismissWarningDialog(dialogInterface, i);
                return;
            case 5:
                PasswordActivity.dismissResetDialog(dialogInterface, i);
                return;
            // Types 0 to 5 are handled above; any other value, including a negative one, reaches
            // the profile settings handler.
            default:
                ProfileSettingsActivity.onAlertDismissClick(dialogInterface, i);
                return;
        }
    }
}
