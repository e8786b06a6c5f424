package com.sap.sac;

import com.sap.sac.connectionmanager.ProxyProvider;
import com.sap.sac.defaults.SelectedStoryHolder;
import com.sap.sac.settings.ScpSettingsState;

/**
 * Factory whose kind fixes which object get() builds. Kind 1 needs a provider yielding t5.a_2,
 * kind 2 and above a v5.a_2. Any other pairing fails with ClassCastException.
 */
public final class ProviderFactory implements dagger.internal.c_2 {

    public final int kind;
    public final E5.a_2 provider;

    public ProviderFactory(E5.a_2 provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new StoryUrlViewModel((SelectedStoryHolder) this.provider.get());
            case 1:
                return new ProxyProvider((t5.a_2) this.provider.get());
            default:
                return new ScpSettingsState((v5.a_2) this.provider.get());
        }
    }
}
