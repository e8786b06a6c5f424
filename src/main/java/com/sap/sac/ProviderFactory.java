package com.sap.sac;

import com.sap.sac.connectionmanager.ManagedConfiguration;
import com.sap.sac.connectionmanager.ProxyProvider;
import com.sap.sac.defaults.SelectedStoryHolder;
import com.sap.sac.settings.ScpSettingsState;

import dagger.internal.Factory;

import javax.inject.Provider;

import storage.KeyValueStore;

/**
 * Factory whose kind fixes which object get() builds. Kind 1 needs a provider yielding a
 * ManagedConfiguration, kind 2 and above a KeyValueStore. Any other pairing fails with ClassCastException.
 */
public final class ProviderFactory implements Factory {

    public final int kind;
    public final Provider provider;

    public ProviderFactory(Provider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new StoryUrlViewModel((SelectedStoryHolder) this.provider.get());
            case 1:
                return new ProxyProvider((ManagedConfiguration) this.provider.get());
            default:
                return new ScpSettingsState((KeyValueStore) this.provider.get());
        }
    }
}
