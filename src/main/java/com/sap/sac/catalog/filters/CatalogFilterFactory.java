/*
 * One Dagger factory class that produces one of three objects by id: the catalog filter view
 * model, a KeyValueStore over a secure store, or a bare secure store.
 */
package com.sap.sac.catalog.filters;

import android.app.Application;

import com.sap.cloud.mobile.foundation.securestore.SecureKeyValueStore;
import com.sap.sac.catalog.service.CatalogServiceFactory;

import dagger.internal.Factory;

import storage.KeyValueStore;

public final class CatalogFilterFactory implements Factory {
    public final CatalogServiceFactory serviceModule;


    // Selects which object get() creates
    public final int id;

    public CatalogFilterFactory(CatalogServiceFactory serviceModule,int id) {
        this.id = id;
        this.serviceModule = serviceModule;
    }

    @Override
    public Object get() {
        switch (id){
            case 0:
                // Calls get() instead of reading provider, so serviceModule must use id 2, the
                // case in which get() returns the wrapped Application.
                return new CatalogFilterViewModel((Application)serviceModule.get());
            case 1:
                Application application= (Application) serviceModule.provider;
                // Each call opens a new SecureKeyValueStore and wraps it in a KeyValueStore under
                // the same store name.
                return new KeyValueStore("ConnectionStore",
                        new SecureKeyValueStore(application, "ConnectionStore"));
            default:
                Application application2= (Application) serviceModule.provider;
                // Any id other than 0 and 1 lands here.
                return new SecureKeyValueStore(application2, "SACLocalAuthCountAlias");

        }


    }
}
