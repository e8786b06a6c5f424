/*
 * Dagger factory that creates one object chosen by storeId, each built from the Application held
 * in catalogModule.provider. Id 0 wraps it in a LifecycleContextWrapper. Other ids return a
 * KeyValueStore over a SecureKeyValueStore, and both use the same name.
 */
package com.sap.sac.story;

import android.app.Application;

import com.sap.cloud.mobile.foundation.securestore.SecureKeyValueStore;
import com.sap.sac.catalog.service.CatalogServiceFactory;

import dagger.internal.Factory;
import storage.KeyValueStore;

public final class StoreFactory implements Factory {
    public final CatalogServiceFactory catalogModule;
    public final int storeId;

    public StoreFactory( CatalogServiceFactory catalogModule, int storeId) {
        this.storeId = storeId;
        this.catalogModule = catalogModule;
    }

    @Override
    public final  Object get() {
        switch (this.storeId) {
            case 0:
                return new LifecycleContextWrapper((Application) catalogModule.provider);
            case 1:
                return new KeyValueStore("ActiveUserStore", new SecureKeyValueStore((Application) catalogModule.provider, "ActiveUserStore"));
            case 2:
                return new KeyValueStore("ListingStore", new SecureKeyValueStore((Application) catalogModule.provider, "ListingStore"));
            // Any id other than 0, 1 or 2 falls through to the SearchStore, so an unknown id never
            // throws here. Every branch fails if provider does not hold an Application.
            case 3:
            default:
                return new KeyValueStore("SearchStore", new SecureKeyValueStore((Application) catalogModule.provider, "SearchStore"));
        }
    }
}
