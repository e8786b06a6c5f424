/*
 * Dagger factory that builds a ListingViewModel from the application held by a
 * CatalogServiceFactory plus provided ContentLibRequests and ListingUtils. After construction it
 * sets the two usage-tracking fields. Each get call asks every provider again and returns a new
 * view model; whether dependencies are shared depends on how those providers are bound.
 */
package com.sap.sac.discovery;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.usagetracking.manager.UsageTrackingManager;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.usage.UsageTrackingStore;

public final class ListingViewModel_Factory implements Factory<ListingViewModel> {
  public final CatalogServiceFactory catalogServiceFactory;

  public final Provider<ContentLibRequests> contentLibRequestsProvider;

  public final Provider<ListingUtils> listingUtilsProvider;

  public final Provider<UsageTrackingManager> usageTrackingManagerProvider;

  public final Provider<UsageTrackingStore> usageTrackingStoreProvider;

  public ListingViewModel_Factory(CatalogServiceFactory catalogServiceFactory,
      Provider<ContentLibRequests> contentLibRequestsProvider,
      Provider<ListingUtils> listingUtilsProvider,
      Provider<UsageTrackingManager> usageTrackingManagerProvider,
      Provider<UsageTrackingStore> usageTrackingStoreProvider) {
    this.catalogServiceFactory = catalogServiceFactory;
    this.contentLibRequestsProvider = contentLibRequestsProvider;
    this.listingUtilsProvider = listingUtilsProvider;
    this.usageTrackingManagerProvider = usageTrackingManagerProvider;
    this.usageTrackingStoreProvider = usageTrackingStoreProvider;
  }

  @Override
  public ListingViewModel get() {
    // The app field is read and cast to Application on each get, so each view model receives
    // whatever the catalog factory holds at that moment.
    Application app = (Application) catalogServiceFactory.app;
    ContentLibRequests contentLibRequests = contentLibRequestsProvider.get();
    ListingUtils listingUtils = listingUtilsProvider.get();
    ListingViewModel viewModel = new ListingViewModel(app, contentLibRequests, listingUtils);
    // These two fields are set only after the constructor returns, so code in the ListingViewModel
    // constructor sees them unset.
    viewModel.usageTrackingManager = usageTrackingManagerProvider.get();
    viewModel.usageTrackingOptions = usageTrackingStoreProvider.get();
    return viewModel;
  }
}
