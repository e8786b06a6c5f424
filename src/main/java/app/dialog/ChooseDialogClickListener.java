/*
 * Routes clicks from nine different dialogs through one listener class. The constructor fixes an
 * integer kind and a target object, and each click forwards the target, the dialog and the clicked
 * button index to a static handler chosen by kind. Kind picks both the handler and the cast
 * applied to target, so the two must match when the listener is built. A target of the wrong class
 * is not caught at construction; it throws ClassCastException only when the button is clicked.
 */
package app.dialog;

import android.content.DialogInterface;

import com.sap.cloud.mobile.fiori.qrcode.QRErrorDialogFragment;
import com.sap.cloud.mobile.foundation.authentication.ChooseCertificateActivity;
import com.sap.cloud.mobile.privacy.PrivacyNoticeDialogFragment;
import com.sap.sac.apppassword.DisablePasswordFragment;
import com.sap.sac.connection.ui.ConnectionUrlFragment;
import com.sap.sac.connection.ui.SwitchServerFragment;
import com.sap.sac.session.NewSessionLoadingActivity;
import com.sap.sac.story.RemoteDialogFragment;

public final class ChooseDialogClickListener implements DialogInterface.OnClickListener
{
    /**
     * Handler selector: values 0 through 7 each pick one handler, and any other value, including
     * negatives, falls to the default branch.
     */
    public final int kind;
    /**
     * Kept as Object and cast only inside onClick, so its class must suit the handler that kind
     * selects.
     */
    public final Object target;

    public ChooseDialogClickListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The switch runs once per click; each case casts target to the class that owns the
        // handler and passes dialog and which through unchanged.
        switch (kind)
        {
            case 0: {
                PrivacyNoticeDialogFragment.onNegativeClick((PrivacyNoticeDialogFragment) target, dialog, which);
                break;
            }
            case 1: {
                QRErrorDialogFragment.dismissOnSecondButton((QRErrorDialogFragment) target, dialog, which);
                break;
            }
            case 2: {
                ChooseCertificateActivity.DialogHelper.ErrorDialogFragment.onPositiveClick((ChooseCertificateActivity.DialogHelper.ErrorDialogFragment) target, dialog, which);
                break;
            }
            case 3: {
                ChooseCertificateActivity.DialogHelper.InputPasscodeDialogFragment.onNegativeClick((ChooseCertificateActivity.DialogHelper.InputPasscodeDialogFragment) target, dialog, which);
                break;
            }
            case 4: {
                DisablePasswordFragment.onResetWarningConfirmed((DisablePasswordFragment) target, dialog, which);
                break;
            }
            case 5: {
                ConnectionUrlFragment.onMdmPopupConfirmed((ConnectionUrlFragment) target, dialog, which);
                break;
            }
            case 6: {
                SwitchServerFragment.onDifferentServerCancel((SwitchServerFragment) target, dialog, which);
                break;
            }
            case 7: {
                NewSessionLoadingActivity.redirectOnRestoreAbort((NewSessionLoadingActivity) target, dialog, which);
                break;
            }
            // Catches every kind outside 0..7, e.g. 8 or -1, and then requires a
            // RemoteDialogFragment target.
            default: {
                RemoteDialogFragment.finishOnAlertClick((RemoteDialogFragment) target, dialog, which);
                break;
            }
        }
    }
}
