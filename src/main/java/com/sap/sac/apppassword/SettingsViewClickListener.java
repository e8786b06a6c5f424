/*
 * Click listener that maps kind to a static handler: PasswordSettingFragment's snack bar action
 * for 0, ConnectionActivity's button click for 1, BasicAuthFragment's snack bar dismissal for 2,
 * and ShowAllFragment's view click for every other kind.
 */
package com.sap.sac.apppassword;

import android.view.View;

import com.sap.sac.connection.ConnectionActivity;
import com.sap.sac.connection.ui.BasicAuthFragment;
import com.sap.sac.home.ShowAllFragment;

public final class SettingsViewClickListener implements android.view.View.OnClickListener {
    public final int kind;

    public SettingsViewClickListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only the clicked view is passed on, since the listener keeps no screen reference.
        switch (this.kind) {
            case 0:
                PasswordSettingFragment.onSnackBarAction(view);
                return;
            case 1:
                ConnectionActivity.onButtonClicked(view);
                return;
            case 2:
                BasicAuthFragment.onSnackBarDismissed(view);
                return;
            default:
                ShowAllFragment.onViewClicked(view);
                return;
        }
    }
}
