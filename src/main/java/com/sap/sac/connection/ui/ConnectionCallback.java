/*
 * LiveData observer that forwards each change to a handler on one of five fragments, selected by
 * id. The fragment passed in must be the class that id casts to.
 */
package com.sap.sac.connection.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.sap.sac.error.ApplicationError;
import com.sap.sac.home.HomeScreen;
import com.sap.sac.home.ShowAllFragment;
import com.sap.sac.settings.SettingsFragment;

import kotlin.Pair;

public final class ConnectionCallback implements Observer {
    // Selects which fragment handler receives the value
    public final int id;
    public final Fragment fragment;

    public ConnectionCallback(final int id, final Fragment fragment) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object o) {
        // Id 0 passes a Boolean to ConnectionFragment and 1 a String to ConnectionUrlFragment. Ids
        // 2 and 3 pass an ApplicationError to HomeScreen and ShowAllFragment. Any other id passes
        // a kotlin Pair to SettingsFragment, so id 7 lands in default and needs a
        // SettingsFragment.
        switch (this.id) {
            default: {
                SettingsFragment.onSimulateCrashChanged((SettingsFragment)this.fragment, (Pair)o);
                break;
            }
            case 3: {
                ShowAllFragment.onErrorChanged((ShowAllFragment)this.fragment, (ApplicationError)o);
                break;
            }
            case 2: {
                HomeScreen.onErrorChanged((HomeScreen)this.fragment, (ApplicationError)o);
                break;
            }
            case 1: {
                ConnectionUrlFragment.showSnackBar((ConnectionUrlFragment)this.fragment, (String)o);
                break;
            }
            case 0: {
                ConnectionFragment.showFallbackNoConnections((ConnectionFragment)this.fragment, (Boolean)o);
                break;
            }
        }
    }
}
