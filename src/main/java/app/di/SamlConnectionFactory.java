/*
 * Dagger factory returning a new NoAuthConnection per get; InstanceHolder keeps one shared factory
 * object for the graph.
 */
package app.di;

import com.sap.sac.connectionmanager.NoAuthConnection;

import dagger.internal.Factory;

public final class SamlConnectionFactory implements Factory {
    @Override
    public final Object get() {
        return new NoAuthConnection();
    }

    public static final class InstanceHolder {
        public static final SamlConnectionFactory instance = new SamlConnectionFactory();
    }
}
