/*
 * Builds a SetPasswordViewModel on each get() from the Application held by the module and six
 * providers, asking each provider once per call. Five are passed to the constructor, and the usage
 * tracking manager is assigned to a field afterwards.
 */
package com.sap.sac.apppassword;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.connectionmanager.ConnectionManager;
import com.sap.sac.usagetracking.manager.UsageTrackingManager;

import app.passcode.PasscodeVerifier;
import storage.KeyValueStore;

public final class SetPasswordViewModelFactory implements dagger.internal.Factory<Object> {
    public final CatalogServiceFactory module;
    public final javax.inject.Provider<ConnectionManager> connectionManagerProvider;
    public final javax.inject.Provider<KeyValueStore> encryptionProvider;
    public final javax.inject.Provider<KeyValueStore> keyStoreProvider;
    public final javax.inject.Provider<PasscodeVerifier> repositoryProvider;
    public final javax.inject.Provider<KeyValueStore> settingsProvider;
    public final javax.inject.Provider<UsageTrackingManager> usageTrackingManagerProvider;

    /**
     * Three of the raw providers must yield KeyValueStore (settings, key store, encryption) and
     * are passed on in that order. Swapping them compiles but hands the view model the wrong
     * store.
     */
    public SetPasswordViewModelFactory(CatalogServiceFactory module, javax.inject.Provider repositoryProvider, javax.inject.Provider connectionManagerProvider, javax.inject.Provider settingsProvider, javax.inject.Provider keyStoreProvider, javax.inject.Provider encryptionProvider, javax.inject.Provider usageTrackingManagerProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.settingsProvider = settingsProvider;
        this.keyStoreProvider = keyStoreProvider;
        this.encryptionProvider = encryptionProvider;
        this.usageTrackingManagerProvider = usageTrackingManagerProvider;
    }

    @Override
    public Object get() {
        SetPasswordViewModel instance = new SetPasswordViewModel((Application) module.instance, repositoryProvider.get(), connectionManagerProvider.get(), settingsProvider.get(), keyStoreProvider.get(), encryptionProvider.get());
        // The manager is assigned only after construction, so usageTrackingManager is still unset
        // while the SetPasswordViewModel constructor runs.
        instance.usageTrackingManager = usageTrackingManagerProvider.get();
        return instance;
    }
}
