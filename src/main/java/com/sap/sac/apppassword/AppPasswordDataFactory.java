package com.sap.sac.apppassword;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;

/**
 * Builds a new PasswordSettingViewModel2 on each get(), from the module's Application and the
 * repository provider.
 */
public final class AppPasswordDataFactory implements dagger.internal.c_2 {
    public final CatalogServiceFactory module;
    public final E5.a_2<i5.c_2> repositoryProvider;

    public AppPasswordDataFactory(CatalogServiceFactory module, E5.a_2 repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new PasswordSettingViewModel2((Application) module.instance, repositoryProvider.get());
    }
}
