/*
 * Lets the user choose the listing filter and keeps the choice both in a key-value store and in
 * the shared ListingState. onCreate takes the factory, session manager and store from the
 * application component and gets an activity-scoped ProfileSettingsViewModel. onCreateView
 * restores the saved filter into the view model and observes filterSelection. The Ref.IntRef built
 * there holds the last applied filter and is handed on, so onFilterTypeChanged can drop repeats.
 */
package com.sap.sac.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.sap.epm.fpa.R
import com.sap.sac.discovery.FilterType
import com.sap.sac.discovery.ListingState
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SACSessionManager
import app.databinding.ProfileSettingsBaseBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import com.sap.sac.session.SessionData
import kotlin.jvm.internal.Ref
import storage.KeyValueStore

class FilterFragment: Fragment() {
    lateinit var sacSessionManager: SACSessionManager
    lateinit var viewModel: ProfileSettingsViewModel
    lateinit var sacViewModelFactory: ViewModelFactory
    lateinit var scpKeyValueStore: KeyValueStore
    lateinit var binding: ProfileSettingsBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (SACApplication.getInstance().sacComponent as SacComponent).let { component ->
            sacViewModelFactory = component.sacViewModelFactoryProvider.get()
            sacSessionManager = component.sessionManagerProvider.get()
            scpKeyValueStore = component.remoteStoreProvider.get()
        }
        this.requireActivity().let { owner ->
            viewModel = ViewModelProvider(owner.viewModelStore, sacViewModelFactory, owner.defaultViewModelCreationExtras)[ProfileSettingsViewModel::class.java]

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater,
            R.layout.filter_fragment,
            container,
            false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // Defaults to All when the store is not ready; a stored ordinal outside
        // FilterType.values() throws when it is used as an index below.
        val filterValue = Ref.IntRef().apply { element = FilterType.All.ordinal }

        val remoteStore = scpKeyValueStore
        if (remoteStore.isReady()) {
            filterValue.element = remoteStore.getInt("filterType",FilterType.All.ordinal)!!
        }

        viewModel.setFilter(FilterType.values()[filterValue.element])
        viewModel.filterSelection.observe(viewLifecycleOwner,
            FilterObserver(FilterTypeCallback(filterValue, remoteStore, this)))
        return binding.root
    }

    companion object {
        @JvmStatic
        fun onFilterTypeChanged(filterValue: Ref.IntRef, remoteStore: KeyValueStore?, fragment: FilterFragment, filterType: FilterType) {
                // For example, after ordinal 1 is restored into the ref, an emitted value with
                // ordinal 1 neither writes the store nor raises filterChanged.
                if (FilterType.values()[filterValue.element] != filterType) {
                    filterValue.element = filterType.ordinal
                    if (remoteStore?.isReady() == true) {
                        // Stores the chosen type's own ordinal, so AdminDefault stays saved as
                        // AdminDefault and is resolved anew each time it is applied.
                        remoteStore.put(filterType.ordinal, "filterType")
                    }
                    // AdminDefault takes its ordinal from the session setting
                    // MOBILE_DEFAULT_FILTER, read through its string form and 0 when any step of
                    // the chain is null; for example, a setting of 2 selects ordinal 2, while 3
                    // becomes 0.
                    var selectedOrdinal = filterType.ordinal
                    if (filterType == FilterType.AdminDefault) {
                        //Fetch and Use Admin Default
                        selectedOrdinal = ((fragment.sacSessionManager.modelBuilder as SessionData?)?.sessionConfig?.settings?.getOrDefault("MOBILE_DEFAULT_FILTER", 0) ?: 0).toString().toInt()
                        if (selectedOrdinal == 3) {
                            selectedOrdinal = 0
                        }
                    }
                    ListingState.filterModel.filterBy = FilterType.values()[selectedOrdinal]
                    ListingState.filterChanged.value = true

                }
        }
    }
}
