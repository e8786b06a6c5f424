/*
 * Click listener whose kind picks one of four static view handlers spread across different
 * screens; it holds only the kind and no reference to any screen.
 */
package com.sap.sac.apppassword;

import android.view.View;

import com.sap.sac.connection.ConnectionActivity;
import com.sap.sac.connection.ui.ConnectionUrlFragment;
import com.sap.sac.search.GlobalSearchFragment;

public final class PasswordViewClickListener implements android.view.View.OnClickListener {
    public final int kind;

    public PasswordViewClickListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 goes to PasswordActivity, 1 to ConnectionActivity, 2 to ConnectionUrlFragment,
        // and every other kind to GlobalSearchFragment, each receiving the clicked view.
        switch (this.kind) {
            case 0:
                PasswordActivity.ignoreSnackBarClick(view);
                return;
            case 1:
                ConnectionActivity.onViewClicked(view);
                return;
            case 2:
                ConnectionUrlFragment.doNothing(view);
                return;
            default:
                GlobalSearchFragment.ignoreClick(view);
                return;
        }
    }
}
