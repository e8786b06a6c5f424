/*
 * Function adapter that lets one ConnectionUrlFragment supply two callbacks, distinguished by id.
 */
package com.sap.sac.connection.ui;

import functions.Function;

public final class ConnectionUrlCallback implements Function {
    // Selects which ConnectionUrlFragment handler receives the value
    public final int id;
    public final ConnectionUrlFragment fragment;

    public ConnectionUrlCallback(final ConnectionUrlFragment connectionUrlFragment, final int id) {
        this.id = id;
        this.fragment = connectionUrlFragment;
    }

    @Override
    public final Object apply(final Object o) {
        // Id 0 hands a String server URL to onServerUrlChanged; any other id hands a Boolean to
        // reconnectOnFailure, and the handler's result is returned.
        switch (this.id) {
            default: {
                return ConnectionUrlFragment.reconnectOnFailure(this.fragment, (Boolean)o);
            }
            case 0: {
                return ConnectionUrlFragment.onServerUrlChanged(this.fragment, (String)o);
            }
        }
    }
}
