/*
 * Observer that dispatches each LiveData change to one of five fragment handlers chosen by id,
 * mostly for navigation and messages in the connection screens.
 */
package com.sap.sac.connection.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.sap.sac.defaults.DefaultFileFragment;
import com.sap.sac.error.ApplicationError;

public final class ConnectionFragmentCallback implements Observer {
    // Selects which fragment handler receives the value
    public final int id;
    public final Fragment fragment;

    public ConnectionFragmentCallback(final int id, final Fragment fragment) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object o) {
        // Id 0 sends a String to BasicAuthFragment, and ids 1 to 3 send a Boolean to
        // ConnectionFragment, ConnectionUrlFragment and SwitchServerFragment. Every other id sends
        // an ApplicationError to DefaultFileFragment. A fragment or value of another class fails
        // its cast with ClassCastException.
        switch (this.id) {
            default: {
                DefaultFileFragment.onErrorChanged((DefaultFileFragment)this.fragment, (ApplicationError)o);
                break;
            }
            case 3: {
                SwitchServerFragment.onNavigateRequested((SwitchServerFragment)fragment, (Boolean)o);
                break;
            }
            case 2: {
                ConnectionUrlFragment.navigateAfterPasscode((ConnectionUrlFragment)fragment, (Boolean)o);
                break;
            }
            case 1: {
                ConnectionFragment.handlePasscodeRoute((ConnectionFragment)fragment, (Boolean)o);
                break;
            }

            case 0: {
                BasicAuthFragment.showMessage((BasicAuthFragment)this.fragment, (String)o);
                break;
            }
        }
    }
}
