/*
 * Supplies a new JalmeMex on every get(). The factory has no state, so it is shared through
 * InstanceHolder, whose instance is created on first access.
 */
package app.di;

import app.jalmemex.JalmeMex;

import dagger.internal.Factory;

/**
 * This factory returns a new JalmeMex (the universal-link state) on each get(). The DoubleCheck
 * wrapper in SacComponent makes one instance per component.
 */
public final class UserDataFactory implements Factory {
    @Override
    public final Object get() {
        return new JalmeMex();
    }

    public static final class InstanceHolder {
        public static final UserDataFactory instance = new UserDataFactory();
    }
}
