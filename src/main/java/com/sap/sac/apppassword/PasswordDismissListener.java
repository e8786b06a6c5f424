/*
 * On dismissal, hands the dialog to a handler chosen by kind: DisablePasswordFragment for 0 and
 * PasswordActivity for any other kind, with the target cast to match.
 */
package com.sap.sac.apppassword;

import android.content.DialogInterface;

public final class PasswordDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final int kind;
    /**
     * Typed as Object because the two kinds cast it to different owner classes, so the caller must
     * pass the class that its kind expects.
     */
    public final Object target;

    public PasswordDismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                DisablePasswordFragment.onResetDialogConfirmed((DisablePasswordFragment) target, dialogInterface);
                return;
            default:
                PasswordActivity.onResetDialogCancelled((PasswordActivity) target, dialogInterface);
                return;
        }
    }
}
