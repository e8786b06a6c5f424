/*
 * Builds a new DefaultFileManager on each get() from a key-value store and a SelectedStoryHolder
 * taken from its two providers.
 */
package com.sap.sac.defaults;

import dagger.internal.Factory;
import dagger.internal.Provider;
import storage.KeyValueStore;

public final class DefaultsFactory implements Factory {
    public final Provider<KeyValueStore> viewModelProvider;

    /**
     * Raw Provider whose value is cast to SelectedStoryHolder, so wiring it to anything else fails
     * with ClassCastException in get().
     */
    public final Provider networkStatusProvider;

    public DefaultsFactory(Provider viewModelProvider, Provider networkStatusProvider) {
        this.viewModelProvider = viewModelProvider;
        this.networkStatusProvider = networkStatusProvider;
    }

    @Override
    public final Object get() {
        KeyValueStore viewmodel = this.viewModelProvider.get();
        SelectedStoryHolder holder = (SelectedStoryHolder)this.networkStatusProvider.get();
        return new DefaultFileManager(viewmodel, holder);
    }

}
