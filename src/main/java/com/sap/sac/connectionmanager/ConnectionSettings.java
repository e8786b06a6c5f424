/*
 * Holds one shared, mutable token in a static singleton that is created when the class loads, with
 * an empty token; setToken overwrites it for every reader of INSTANCE.
 */
package com.sap.sac.connectionmanager;

public final class ConnectionSettings {

    public static final ConnectionSettings INSTANCE;

    public String token;

    static {
        ConnectionSettings settings = new ConnectionSettings();
        settings.token = "";
        INSTANCE = settings;
    }

    public static final class InstanceHolder {

        /**
         * Reading INSTANCE runs the static initializer if it has not run yet.
         */
        public static void ensureInitialized() {
            // force class init
            ConnectionSettings instance = ConnectionSettings.INSTANCE;
        }
    }

    public final void setToken(String string) {
        this.token = string;
    }

}
