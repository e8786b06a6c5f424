/*
 * Dismiss listener that forwards the dialog to a fragment callback. Kind 0 treats the fragment as
 * an AppPasswordFragment, and any other kind treats it as a ChangePasswordFragment.
 */
package com.sap.sac.apppassword;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public final class FragmentDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final int kind;
    public final Fragment fragment;

    public FragmentDismissListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        // The field is typed as a plain Fragment, so a mismatch between kind and fragment class
        // shows up only as a ClassCastException when the dialog is dismissed.
        Fragment fragment = this.fragment;
        switch (kind) {
            case 0:
                AppPasswordFragment.onResetDialogDismissed((AppPasswordFragment) fragment, dialogInterface);
                return;
            default:
                ChangePasswordFragment.onResetDialogCancelled((ChangePasswordFragment) fragment, dialogInterface);
                return;
        }
    }
}
