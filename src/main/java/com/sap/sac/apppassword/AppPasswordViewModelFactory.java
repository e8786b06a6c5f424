/*
 * Wires six dependencies into an AppPasswordViewModel: the Application held by the module and five
 * providers. Each provider is queried once per get(), in the order the view model's constructor
 * takes them.
 */
package com.sap.sac.apppassword;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.connectionmanager.ConnectionManager;

import app.passcode.PasscodeVerifier;
import storage.KeyValueStore;

/**
 * Builds a new AppPasswordViewModel on each get(). The passcode verifier comes from a
 * dagger.internal.Provider and is cast to PasscodeVerifier, so that provider must yield that type.
 */
public final class AppPasswordViewModelFactory implements dagger.internal.Factory<Object> {
    public final CatalogServiceFactory module;
    public final javax.inject.Provider<ConnectionManager> connectionManagerProvider;
    public final javax.inject.Provider<KeyValueStore> encryptionProvider;
    public final javax.inject.Provider<KeyValueStore> keyStoreProvider;
    public final dagger.internal.Provider passcodeVerifierProvider;
    public final javax.inject.Provider<KeyValueStore> usageTrackingProvider;

    /**
     * Parameter order is module, verifier, connection manager, key store, encryption, usage
     * tracking. The last five arrive as raw providers, so swapping two KeyValueStore providers
     * still compiles but injects the wrong store.
     */
    public AppPasswordViewModelFactory(CatalogServiceFactory module, dagger.internal.Provider passcodeVerifierProvider, javax.inject.Provider connectionManagerProvider, javax.inject.Provider keyStoreProvider, javax.inject.Provider encryptionProvider, javax.inject.Provider usageTrackingProvider) {
        this.module = module;
        this.passcodeVerifierProvider = passcodeVerifierProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.keyStoreProvider = keyStoreProvider;
        this.encryptionProvider = encryptionProvider;
        this.usageTrackingProvider = usageTrackingProvider;
    }

    @Override
    public Object get() {
        // Every call asks each provider again, so whether the view model gets shared or fresh
        // dependencies is decided by the providers, not here.
        return new AppPasswordViewModel((Application) module.instance, (PasscodeVerifier) passcodeVerifierProvider.get(), connectionManagerProvider.get(), keyStoreProvider.get(), encryptionProvider.get(), usageTrackingProvider.get());
    }
}
