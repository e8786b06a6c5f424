/*
 * Shares one nullable CatalogFacet through LiveData that lasts as long as this view model, so
 * every observer sees the latest facet.
 */
package com.sap.sac.catalog.filters

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class CatalogFilterViewModel(application: Application) : AndroidViewModel(application) {
    val liveData: MutableLiveData<CatalogFacet?> = MutableLiveData<CatalogFacet?>()
}
