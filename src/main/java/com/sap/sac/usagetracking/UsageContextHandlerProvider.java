/*
 * A Dagger factory serving three bindings. The id, fixed at construction, picks which object get()
 * builds, and the single provider supplies that object's one dependency. Every get() calls
 * provider.get() and creates a fresh instance, so nothing is cached here.
 */
package com.sap.sac.usagetracking;

import com.sap.cloud.mobile.foundation.securestore.SecureKeyValueStore;
import com.sap.sac.catalog.service.CatalogLibManager;
import com.sap.sac.catalog.utils.CatalogUtils;

import app.passcode.BiometricPasscodeManager;
import app.usage.UsageTrackingStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Id 0 builds the usage action data over the usage tracking store, id 1 the passcode manager over
 * the auth-count secure store, and any other id the catalog utilities over the catalog manager.
 */
public final class UsageContextHandlerProvider implements Factory {
    public final Provider provider;
    public final int id;

    public UsageContextHandlerProvider(Provider provider, int id) {
        this.provider = provider;
        this.id = id;
    }

    @Override
    public final Object get() {
        // The id is final, so the same branch is taken on every call for a given factory.
        switch (id) {
            case 0:
                return new UsageTrackingActionData((UsageTrackingStore) provider.get());
            case 1:
                return new BiometricPasscodeManager((SecureKeyValueStore) provider.get());
            default:
                // Every id other than 0 and 1, negatives included, lands here. The provider must
                // then yield a CatalogLibManager, because each branch casts without a check and a
                // wrong type throws ClassCastException.
                return new CatalogUtils((CatalogLibManager) provider.get());
        }
    }
}
