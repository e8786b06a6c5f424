/*
 * Works the same way as ChooseDialogClickListener but with a different set of handlers. The
 * constructor fixes an integer kind and a target, and each click casts target to the class owning
 * the handler for that kind, then passes target, dialog and button index to a static method. A
 * target of the wrong class for its kind fails only when the click arrives.
 */
package app.dialog;

import android.content.DialogInterface;

import com.sap.cloud.mobile.fiori.qrcode.QRErrorDialogFragment;
import com.sap.cloud.mobile.privacy.PrivacyNoticeDialogFragment;
import com.sap.sac.apppassword.ChangePasswordFragment;
import com.sap.sac.apppassword.PasswordActivity;
import com.sap.sac.connection.ui.SwitchServerFragment;
import com.sap.sac.session.NewSessionLoadingActivity;
import com.sap.sac.settings.ProfileSettingsActivity;
import com.sap.sac.settings.SettingsFragment;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener
{
    /**
     * Values 0 through 6 pick named handlers; any other value goes to the default branch.
     */
    public final int kind;
    /**
     * Cast at click time to the class matching kind, so the pairing must be right when the
     * listener is created.
     */
    public final Object target;

    public SettingsDialogClickListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (kind)
        {
            case 0: {
                PrivacyNoticeDialogFragment.onPositiveClick((PrivacyNoticeDialogFragment) target, dialog, which);
                break;
            }
            case 1: {
                QRErrorDialogFragment.dismissOnFirstButton((QRErrorDialogFragment) target, dialog, which);
                break;
            }
            case 2: {
                ChangePasswordFragment.onResetWarningConfirmed((ChangePasswordFragment) target, dialog, which);
                break;
            }
            case 3: {
                PasswordActivity.onShowWarningConfirmed((PasswordActivity) target, dialog, which);
                break;
            }
            case 4: {
                SwitchServerFragment.onMdmPopupOk((SwitchServerFragment) target, dialog, which);
                break;
            }
            case 5: {
                NewSessionLoadingActivity.onSessionTimeoutConfirmed((NewSessionLoadingActivity) target, dialog, which);
                break;
            }
            case 6: {
                ProfileSettingsActivity.onAlertDiscardClick((ProfileSettingsActivity) target, dialog, which);
                break;
            }
            // Reached for any kind other than 0..6, e.g. 7 or -1, and then requires a
            // SettingsFragment target.
            default: {
                SettingsFragment.onClearCacheConfirmed((SettingsFragment) target, dialog, which);
                break;
            }
        }
    }
}
