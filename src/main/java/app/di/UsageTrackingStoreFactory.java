/*
 * Supplies a new UsageTrackingStore on every get(). The factory has no state, so one instance,
 * created on first use of InstanceHolder, serves every caller.
 */
package app.di;

import app.usage.UsageTrackingStore;

import dagger.internal.Factory;

/**
 * This factory returns a new UsageTrackingStore on each get(). The DoubleCheck wrapper in
 * SacComponent makes one instance per component.
 */
public final class UsageTrackingStoreFactory implements Factory {
    @Override
    public final Object get() {
        return new UsageTrackingStore();
    }

    public static final class InstanceHolder {
        public static final UsageTrackingStoreFactory instance = new UsageTrackingStoreFactory();
    }
}
