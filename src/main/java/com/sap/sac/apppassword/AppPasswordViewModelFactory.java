package com.sap.sac.apppassword;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.connectionmanager.ConnectionManager;

/**
 * Builds a new AppPasswordViewModel on each get(). The passcode verifier comes from a
 * dagger.internal.e_2 and is cast to i5.c_2, so that provider must yield that type.
 */
public final class AppPasswordViewModelFactory implements dagger.internal.c_2 {
    public final CatalogServiceFactory module;
    public final E5.a_2<ConnectionManager> connectionManagerProvider;
    public final E5.a_2<v5.a_2> encryptionProvider;
    public final E5.a_2<v5.a_2> keyStoreProvider;
    public final dagger.internal.e_2 passcodeVerifierProvider;
    public final E5.a_2<v5.a_2> usageTrackingProvider;

    public AppPasswordViewModelFactory(CatalogServiceFactory module, dagger.internal.e_2 passcodeVerifierProvider, E5.a_2 connectionManagerProvider, E5.a_2 keyStoreProvider, E5.a_2 encryptionProvider, E5.a_2 usageTrackingProvider) {
        this.module = module;
        this.passcodeVerifierProvider = passcodeVerifierProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.keyStoreProvider = keyStoreProvider;
        this.encryptionProvider = encryptionProvider;
        this.usageTrackingProvider = usageTrackingProvider;
    }

    @Override
    public Object get() {
        // The argument order must match the constructor: application, verifier, connection
        // manager, key store, encryption, usage tracking.
        return new AppPasswordViewModel((Application) module.instance, (i5.c_2) passcodeVerifierProvider.get(), connectionManagerProvider.get(), keyStoreProvider.get(), encryptionProvider.get(), usageTrackingProvider.get());
    }
}
