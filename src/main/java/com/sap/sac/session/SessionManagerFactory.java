/*
 * Dagger factory whose get() returns a new SACSessionManager on every call. SingletonHolder keeps
 * one shared instance of the factory itself.
 */
package com.sap.sac.session;

import dagger.internal.Factory;

public final class SessionManagerFactory implements Factory {

    /** Holds the shared factory instance. */
    public static final class SingletonHolder {
        public static final SessionManagerFactory instance = new SessionManagerFactory();
    }

    @Override
    public final Object get() {
        return new SACSessionManager();
    }
}
