/*
 * Dialog click listener whose kind selects a static handler: AppPasswordFragment's reset-dialog
 * dismissal for 0, and DisablePasswordFragment's warning dismissal otherwise.
 */
package com.sap.sac.apppassword;

import android.content.DialogInterface;

public final class PasswordDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;

    public PasswordDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // No fragment is held, because both handlers are static and receive only the dialog and
        // the clicked button index, passed through unchanged.
        switch (this.kind) {
            case 0:
                AppPasswordFragment.dismissResetDialog(dialogInterface, which);
                return;
            default:
                DisablePasswordFragment.dismissWarningDialog(dialogInterface, which);
                return;
        }
    }
}
