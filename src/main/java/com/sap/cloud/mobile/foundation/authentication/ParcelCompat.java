/*
 * Static helpers around Android calls that take an explicit class: they read typed parcelables
 * from bundles and intents, register back callbacks and build resolve flags.
 */
package com.sap.cloud.mobile.foundation.authentication;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Messenger;
import android.window.OnBackInvokedDispatcher;

import backhandling.BackCallback;
import com.sap.sac.catalog.filters.CatalogFacet;
import com.sap.sac.discovery.ResourceListItem;

import java.util.ArrayList;

public final class ParcelCompat {

    public static Object getMessenger(Bundle bundle) {
        final String key = "messenger";
        // The key lookup is case-sensitive, and a missing key yields null.
        return bundle.getParcelable(key, Messenger.class);
    }

    public static ArrayList getCatalogFacets(Intent intent) {
        final String key = "catalogFacets";
        return intent.getParcelableArrayListExtra(key, CatalogFacet.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher parent, BackCallback callback)
    {
        // Overlay priority makes this callback run before callbacks registered at default
        // priority.
        parent.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static Object getResource(Bundle bundle)
    {
        final String key = "Resource";
        return bundle.getParcelable(key, ResourceListItem.class);
    }

    public static PackageManager.ResolveInfoFlags defaultOnlyFlags()
    {
        // Wraps MATCH_ALL, as a long, in the typed flags object used by the PackageManager query
        // overloads.
        return PackageManager.ResolveInfoFlags.of((long) PackageManager.MATCH_ALL);
    }
}
