/*
 * Routes a dialog button click to a static handler on one of several screens, chosen by the
 * dialogType fixed at construction, and passes the dialog and button index through unchanged. The
 * target must be an instance of the class that the type selects, or the cast throws
 * ClassCastException on click.
 */
package com.sap.cloud.mobile.foundation.authentication;

import android.content.DialogInterface;

import com.sap.sac.apppassword.AppPasswordFragment;
import com.sap.sac.connection.ui.SwitchServerFragment;
import com.sap.sac.languageSupport.LocalizationErrorActivity;
import com.sap.sac.session.NewSessionLoadingActivity;

public final class DialogClickRouter implements DialogInterface.OnClickListener {
    public final Object target;
    public final int dialogType;

    public DialogClickRouter(int i, Object target) {
        this.dialogType = i;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Types 0 to 3 each select one handler; any other value, including a negative one, goes to
        // the LocalizationErrorActivity handler.
        switch (dialogType) {
            case 0:
                // Type 0 forwards to the error dialog fragment's negative-button handler.
                ChooseCertificateActivity.DialogHelper.ErrorDialogFragment.onNegativeClick(
                        (ChooseCertificateActivity.DialogHelper.ErrorDialogFragment) target, dialogInterface, i);
                return;
            case 1:
                AppPasswordFragment.onDialogButtonClick((AppPasswordFragment) target, dialogInterface, i);
                return;
            case 2:
                SwitchServerFragment.onDialogButtonClick((SwitchServerFragment) target, dialogInterface, i);
                return;
            case 3:
                NewSessionLoadingActivity.finishIfSessionRenewed((NewSessionLoadingActivity) target, dialogInterface, i);
                return;
            default:
                LocalizationErrorActivity.onDialogButtonClick((LocalizationErrorActivity) target, dialogInterface, i);
                return;
        }
    }
}
