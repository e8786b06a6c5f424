package com.sap.sac.apppassword;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.connectionmanager.ConnectionManager;
import com.sap.sac.usagetracking.manager.UsageTrackingManager;

/**
 * Builds a SetPasswordViewModel from the module's Application and five providers. Each get()
 * returns a new instance and calls every provider again.
 */
public final class SetPasswordViewModelFactory implements dagger.internal.c_2 {
    public final CatalogServiceFactory module;
    public final E5.a_2<ConnectionManager> connectionManagerProvider;
    public final E5.a_2<v5.a_2> encryptionProvider;
    public final E5.a_2<v5.a_2> keyStoreProvider;
    public final E5.a_2<i5.c_2> repositoryProvider;
    public final E5.a_2<v5.a_2> settingsProvider;
    public final E5.a_2<UsageTrackingManager> usageTrackingManagerProvider;

    public SetPasswordViewModelFactory(CatalogServiceFactory module, E5.a_2 repositoryProvider, E5.a_2 connectionManagerProvider, E5.a_2 settingsProvider, E5.a_2 keyStoreProvider, E5.a_2 encryptionProvider, E5.a_2 usageTrackingManagerProvider) {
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
        // The module's instance must be an Application, or the cast fails. The constructor
        // arguments must stay in this order: repository, connection manager, settings, key store,
        // encryption.
        SetPasswordViewModel instance = new SetPasswordViewModel((Application) module.instance, repositoryProvider.get(), connectionManagerProvider.get(), settingsProvider.get(), keyStoreProvider.get(), encryptionProvider.get());
        // The usage tracking manager is set as a field after construction, so it is still null
        // while the constructor runs.
        instance.usageTrackingManager = usageTrackingManagerProvider.get();
        return instance;
    }
}
