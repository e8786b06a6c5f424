/*
 * Dagger factory whose get returns a new OAuthConnection on every call; InstanceHolder holds one
 * shared factory object.
 */
package app.di;

import com.sap.sac.connectionmanager.OAuthConnection;

import dagger.internal.Factory;

public final class OAuthConnectionFactory implements Factory {
    @Override
    public final Object get() {
        return new OAuthConnection();
    }

    public static final class InstanceHolder {
        public static final OAuthConnectionFactory instance = new OAuthConnectionFactory();
    }
}
