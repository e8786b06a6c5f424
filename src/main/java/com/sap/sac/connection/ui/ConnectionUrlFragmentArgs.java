/*
 * Navigation arguments for the connection URL screen, holding an optional "Error" string read from
 * a Bundle.
 */
package com.sap.sac.connection.ui;

import android.os.Bundle;

import java.util.HashMap;

public final class ConnectionUrlFragmentArgs {
    public final HashMap arguments = new HashMap();

    public ConnectionUrlFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static ConnectionUrlFragmentArgs fromBundle(Bundle bundle) {
        ConnectionUrlFragmentArgs args = new ConnectionUrlFragmentArgs();
        // The class loader is set before any value is read from the bundle.
        bundle.setClassLoader(ConnectionUrlFragmentArgs.class.getClassLoader());
        // The key is copied only when present, so the map tells an absent key apart from one
        // stored with a null value.
        if (bundle.containsKey("Error")) {
            args.arguments.put("Error", bundle.getString("Error"));
        }
        return args;
    }

    @SuppressWarnings("unchecked")
    public String getError() {
        return (String) arguments.get("Error");
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        ConnectionUrlFragmentArgs that = (ConnectionUrlFragmentArgs) other;
        // An absent key and a key stored as null both make getError() return null, yet they
        // compare unequal here. Both still hash to 31, which the equals contract allows.
        if (arguments.containsKey("Error") != that.arguments.containsKey("Error")) {
            return false;
        }
        if (getError() != null ? !getError().equals(that.getError()) : that.getError() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With no error the hash is 31; otherwise it is 31 plus the string's hash.
        return 31 + (getError() != null ? getError().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ConnectionUrlFragmentArgs{"
                + "Error=" + getError()
                + "}";
    }
}
