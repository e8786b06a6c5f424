/*
 * Dagger factory whose get returns a new BasicAuthConnection on every call; InstanceHolder holds
 * one shared factory object.
 */
package app.di;

import com.sap.sac.connectionmanager.BasicAuthConnection;

import dagger.internal.Factory;

public final class BasicAuthConnectionFactory implements Factory {
    @Override
    public final Object get() {
        return new BasicAuthConnection();
    }

    public static final class InstanceHolder {
        public static final BasicAuthConnectionFactory instance = new BasicAuthConnectionFactory();
    }
}
