/*
 * Observer that sends each observed value to one of three fragment handlers selected by id.
 */
package com.sap.sac.connection.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.sap.sac.discovery.ListingFragment;
import com.sap.sac.error.ApplicationError;

public final class ListingCallback implements Observer {
    // Selects which fragment handler receives the value
    public final int id;
    public final Fragment fragment;

    public ListingCallback(final int id, final Fragment fragment) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object o) {
        // Id 0 passes a Boolean login result to BasicAuthFragment and id 1 a Boolean to
        // SwitchServerFragment. Any other id passes an ApplicationError to ListingFragment, and
        // the fragment must be of the class its case casts to.
        switch (this.id) {
            default: {
                ListingFragment.onErrorReceived((ListingFragment)this.fragment, (ApplicationError)o);
                break;
            }
            case 1: {
                SwitchServerFragment.onLinkResult((SwitchServerFragment)this.fragment, (Boolean)o);
                break;
            }
            case 0: {
                BasicAuthFragment.onLoginResult((BasicAuthFragment)this.fragment, (Boolean)o);
                break;
            }
        }
    }
}
