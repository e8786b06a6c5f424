/*
 * Dialog click listener that forwards the dialog and button index to a static handler chosen by
 * kind: AppPasswordFragment's warning dismissal for 0, ChangePasswordFragment's reset dismissal
 * for 1, and SettingsFragment's clear-cache dismissal otherwise.
 */
package com.sap.sac.apppassword;

import android.content.DialogInterface;

import com.sap.sac.settings.SettingsFragment;

public final class SettingsDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;

    public SettingsDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // No owner object is kept, so every handler reachable from here is static.
        switch (this.kind) {
            case 0:
                AppPasswordFragment.dismissWarningDialog(dialogInterface, which);
                return;
            case 1:
                ChangePasswordFragment.dismissResetDialog(dialogInterface, which);
                return;
            default:
                SettingsFragment.onClearCacheDialogDismissed(dialogInterface, which);
                return;
        }
    }
}
