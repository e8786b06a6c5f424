/*
 * Assembles a ConnectionManager for dependency injection. Each get() call asks every held provider
 * for a value and passes ten of them to the ConnectionManager constructor in a fixed order. It
 * then sets the story web-view manager on the new instance as a field. The providers are stored
 * once at construction and never replaced, so every manager built by one factory draws from the
 * same sources; whether those managers share instances depends on the providers themselves.
 */
package com.sap.sac.connectionmanager;

import com.sap.sac.defaults.DefaultFileManager;
import com.sap.sac.defaults.DefaultsFactory;
import com.sap.sac.session.SACSessionManager;
import com.sap.sac.story.StoryWebViewManager;

import app.jalmemex.JalmeMex;
import dagger.internal.Factory;
import javax.inject.Provider;
import storage.KeyValueStore;

public final class ConnectionManagerFactory implements Factory {
    public final Provider<StoryWebViewManager> storyProvider;

    public final Provider<? extends SessionHandler> observerProvider;

    public final Provider<ConnectionClient> clientProvider;

    public final Provider<ConnectionClient> backupClientProvider;

    public final Provider<ConnectionClient> fallbackClientProvider;

    public final Provider<KeyValueStore> typeProvider;

    public final Provider<KeyValueStore> storeProvider;

    /**
     * Held as the concrete DefaultsFactory rather than a Provider. Its get() returns Object, which
     * get() below casts to DefaultFileManager, so it must keep building that type.
     */
    public final DefaultsFactory defaultsProvider;

    public final Provider<ManagedConfiguration> statusProvider;

    public final Provider<JalmeMex> urlProvider;

    public final Provider<SACSessionManager> sessionManagerProvider;

    public ConnectionManagerFactory(Provider<? extends SessionHandler> observerProvider,
                                    Provider<ConnectionClient> clientProvider,
                                    Provider<ConnectionClient> backupClientProvider,
                                    Provider<ConnectionClient> fallbackClientProvider,
                                    Provider<KeyValueStore> typeProvider,
                                    Provider<KeyValueStore> storeProvider,
                                    DefaultsFactory defaultsProvider,
                                    Provider<ManagedConfiguration> statusProvider,
                                    Provider<JalmeMex> urlProvider,
                                    Provider<SACSessionManager> sessionManagerProvider,
                                    Provider<StoryWebViewManager> storyProvider) {

        this.observerProvider = observerProvider;
        this.clientProvider = clientProvider;
        this.backupClientProvider = backupClientProvider;
        this.fallbackClientProvider = fallbackClientProvider;
        this.typeProvider = typeProvider;
        this.storeProvider = storeProvider;
        this.defaultsProvider = defaultsProvider;
        this.statusProvider = statusProvider;
        this.urlProvider = urlProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.storyProvider = storyProvider;

    }

    @Override
    public final Object get() {
        // Argument order matters here. Three ConnectionClient providers and two KeyValueStore
        // providers share a type, so swapping them would still compile but would wire the wrong
        // client or store into each slot.
        ConnectionManager instance = new ConnectionManager(
                observerProvider.get(),
                clientProvider.get(),
                backupClientProvider.get(),
                fallbackClientProvider.get(),
                typeProvider.get(),
                storeProvider.get(),
                (DefaultFileManager) defaultsProvider.get(),
                statusProvider.get(),
                urlProvider.get(),
                sessionManagerProvider.get());
        // Assigned only after the constructor returns, so code running inside the
        // ConnectionManager constructor does not yet see the value this factory supplies.
        instance.storySACWebViewManager = storyProvider.get();
        return instance;
    }
}
