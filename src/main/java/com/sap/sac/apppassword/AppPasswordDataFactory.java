/*
 * Dagger factory that builds a new PasswordSettingViewModel2 on each get(), passing the module's
 * instance cast to Application and the verifier taken from repositoryProvider.
 */
package com.sap.sac.apppassword;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;

import app.passcode.PasscodeVerifier;

public final class AppPasswordDataFactory implements dagger.internal.Factory<Object> {
    public final CatalogServiceFactory module;
    public final javax.inject.Provider<PasscodeVerifier> repositoryProvider;

    public AppPasswordDataFactory(CatalogServiceFactory module, javax.inject.Provider repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        // module.instance must be an Application when get() runs, or the cast throws
        // ClassCastException.
        return new PasswordSettingViewModel2((Application) module.instance, repositoryProvider.get());
    }
}
