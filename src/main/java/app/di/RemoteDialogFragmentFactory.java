/*
 * Dagger factory returning a new RemoteDialogFragment per get; SacComponent wraps the shared
 * holder instance in DoubleCheck, so that graph keeps one fragment.
 */
package app.di;

import com.sap.sac.story.RemoteDialogFragment;

import dagger.internal.Factory;

public final class RemoteDialogFragmentFactory implements Factory {
    @Override
    public final Object get() {
        return new RemoteDialogFragment();
    }

    public static final class InstanceHolder {
        public static final RemoteDialogFragmentFactory instance = new RemoteDialogFragmentFactory();
    }
}
