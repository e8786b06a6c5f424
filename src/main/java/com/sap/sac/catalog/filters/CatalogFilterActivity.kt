/*
 * Lets the user pick a sort order and facet values and applies them to the catalog search. Value
 * ids chosen here or on the check box screen collect in CatalogFilterState.pendingFacets.
 * facetReceiver and the chip close icons call onPendingFacetsChanged, which enables the apply item
 * and redraws the rows. On apply, applyFilters sorts the pending ids into selectedFacets or
 * appliedFilters and liveFlag is set; cancel leaves the stored filter alone. The current chip
 * index lives in one Ref.IntRef shared by the chip listener and the reset handler.
 */
package com.sap.sac.catalog.filters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CatalogFilterBinding
import app.databinding.ChipListBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import app.scheduling.timeout.ActivityHelper
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity
import com.sap.sac.catalog.CatalogResourceTypes
import com.sap.sac.catalog.utils.CatalogUtils
import com.sap.sac.lifecyclemanager.SACApplication
import kotlin.jvm.internal.Ref
import logging.LoggerProvider

/**
 * The catalog's filter screen, started from the catalog list with the facets it offers (extra
 * "catalogFacets"): the sort order as chips, and one row per facet with its selected values.
 * A facet row opens CatalogCheckBoxFacetsActivity to pick values. The choice is kept in
 * CatalogFilterState.pendingFacets until it is applied; apply stores the sort order, the facet
 * value ids (selectedFacets) and the content types (appliedFilters), and tells the list to search
 * again (CatalogFilterState.liveFlag).
 */
class CatalogFilterActivity : SACBaseActivity() {

    lateinit var binding: ChipListBinding
    lateinit var filterViewModel: CatalogFilterViewModel
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var facetAdapter: FacetListAdapter
    /**
     * This is null until the menu is created, so every use goes through a safe call.
     */
    private var applyMenu: MenuItem? = null
    /**
     * Replaced in onCreate from the intent. The adapter reads it for its rows.
     */
    var catalogFacets: ArrayList<CatalogFacet> = arrayListOf()

    // The sort order chosen on this screen; stored on apply.
    var sortBy: CatalogSortBy = CatalogFilterState.instance.sortBy

    // A facet value was checked or unchecked on the check box screen.
    private val facetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Runs on every INTENT_CATALOG_FACETS broadcast while this screen exists, even while
            // the check box screen is on top, because the receiver is removed only in onDestroy.
            onPendingFacetsChanged()
        }
    }

    override fun isHandlingNullConnection(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoggerProvider.sLogger.log("Navigating to Catalog Filter Screen", CatalogFilterActivity::class.java)
        viewModelFactory = (SACApplication.getInstance().appComponent as SacComponent).viewModelFactoryProvider.get()

        binding = DataBindingUtil.setContentView(this, R.layout.activity_catalog_filter)
        setSupportActionBar(binding.toolbar)
        setTitle(R.string.filter)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.ic_cancel)

        // Its liveData carries the facet of a tapped row to the observer set below.
        filterViewModel = ViewModelProvider(this, viewModelFactory)[CatalogFilterViewModel::class.java]

        val facets: ArrayList<CatalogFacet>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("catalogFacets", CatalogFacet::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra("catalogFacets")
        }
        // Without the extra there are no facet rows, and apply puts every pending id into
        // selectedFacets.
        catalogFacets = facets ?: arrayListOf()

        // The screen starts from the filter in force: its facet values and its content types.
        if (savedInstanceState == null) {
            // Skipped on re-creation, so a choice in progress is kept. Content types are seeded by
            // their enum name, the same string that applyFilters later checks against the content
            // type facet.
            CatalogFilterState.pendingFacets.clear()
            CatalogFilterState.pendingFacets.addAll(CatalogFilterState.selectedFacets)
            for (resourceTypeFilter in CatalogFilterState.appliedFilters) {
                CatalogFilterState.pendingFacets.add(resourceTypeFilter.resourceType.name)
            }
        }

        // The chips are in the order of CatalogSortBy, so a chip's index is the sort order's
        // ordinal. The current chip is checked before the listener is set, so the apply item stays
        // disabled until the user changes something.
        val checkedItem = Ref.IntRef()
        checkedItem.element = sortBy.ordinal
        binding.chipGroup.check(binding.chipGroup.getChildAt(checkedItem.element).id)
        binding.chipGroup.setOnCheckedChangeListener { group, checkedId ->
            onChipChecked(checkedItem, this, group, checkedId)
        }
        binding.actionButton.setOnClickListener {
            onResetButtonClick(this, checkedItem, it)
        }

        facetAdapter = FacetListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = facetAdapter

        // The observer also receives the null that is written back after a facet opens, and
        // onFacetItemClicked ignores it.
        filterViewModel.liveData.observe(this) { onFacetItemClicked(this, it) }

        // Registered here and removed in onDestroy, so the receiver lives exactly as long as the
        // activity.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(facetReceiver, IntentFilter("INTENT_CATALOG_FACETS"))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.apply_menu, menu)
        applyMenu = menu.findItem(R.id.apply_filter)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Cancel: the filter in force stays as it is.
            finish()
            return true
        }
        if (item.itemId == R.id.apply_filter) {
            applyFilters()
            finish()
            // Set after the filter is stored, so the list searches with it.
            CatalogFilterState.liveFlag.value = true
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ActivityHelper.configureWindows(window, window, resources)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(facetReceiver)
        super.onDestroy()
    }

    /**
     * Stores the chosen sort order and splits the chosen values: the values of the content type
     * facet become resource type filters, all others are sent as facet value ids.
     */
    private fun applyFilters() {
        // This overwrites the filter in force, not a copy. selectedFacets and appliedFilters are
        // rebuilt from scratch out of pendingFacets.
        CatalogFilterState.instance.sortBy = sortBy
        val resourceTypeFacet = catalogFacets.firstOrNull { it.name == RESOURCE_TYPE_FACET }
        CatalogFilterState.selectedFacets.clear()
        CatalogFilterState.appliedFilters.clear()
        for (valueId in CatalogFilterState.pendingFacets) {
            // An id counts as a content type only when the content type facet lists it and it
            // names a CatalogResourceTypes value, so valueOf below cannot throw. For example, an
            // id that the facet lists and that equals an enum name becomes a resource type filter.
            // An id the facet lists but no enum value matches, or any id of another facet, goes to
            // selectedFacets.
            val isResourceType = resourceTypeFacet?.values?.containsValue(valueId) == true &&
                    CatalogResourceTypes.values().any { it.name == valueId }
            if (isResourceType) {
                CatalogFilterState.appliedFilters.add(
                    CatalogUtils.createResourceTypeFilter(CatalogResourceTypes.valueOf(valueId))
                )
            } else {
                CatalogFilterState.selectedFacets.add(valueId)
            }
        }
    }

    private fun onPendingFacetsChanged() {
        // When the menu does not exist yet, only the rows are redrawn.
        applyMenu?.isEnabled = true
        facetAdapter.notifyDataSetChanged()
    }

    /**
     * One row per facet: its title, its selected values as chips (closing a chip drops the value),
     * how many are selected, and "See All", which opens the facet's values.
     */
    inner class FacetListAdapter : RecyclerView.Adapter<FacetListAdapter.FacetViewHolder>() {

        inner class FacetViewHolder(val binding: CatalogFilterBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int = catalogFacets.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FacetViewHolder {
            val itemBinding = DataBindingUtil.inflate<CatalogFilterBinding>(
                LayoutInflater.from(parent.context), R.layout.catalog_filter_item, parent, false
            )
            return FacetViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: FacetViewHolder, position: Int) {
            val facet = catalogFacets[position]
            holder.binding.setFilters(facet)
            holder.binding.labelView.text = facet.title
            // These are the facet's entries whose value id is pending, in the facet's own order.
            // Each becomes a closable chip.
            val selectedValues = facet.values.filter { CatalogFilterState.pendingFacets.contains(it.value) }
            // Rows are recycled, so the chips of the row's previous facet are removed first.
            holder.binding.chipGroup.removeAllViews()
            for ((valueName, valueId) in selectedValues) {
                val chip = Chip(holder.binding.chipGroup.context)
                // No-break spaces at either end of the display name are dropped from the chip
                // text.
                chip.text = valueName.trim('\u00A0')
                chip.isCloseIconVisible = true
                // Closing a chip removes the value from both pendingFacets and facetValues, as
                // unchecking its box would. It takes effect on apply.
                chip.setOnCloseIconClickListener {
                    CatalogFilterState.pendingFacets.remove(valueId)
                    CatalogFilterState.facetValues.remove(valueId)
                    onPendingFacetsChanged()
                }
                holder.binding.chipGroup.addView(chip)
            }
            holder.binding.resultCountView.text =
                if (selectedValues.isEmpty()) "" else selectedValues.size.toString()
            holder.binding.footerView.text = getString(R.string.see_all)
            // Both the footer and the whole row post the facet, which the observer turns into the
            // check box screen.
            holder.binding.footerView.setOnClickListener { filterViewModel.liveData.value = facet }
            holder.binding.root.setOnClickListener { filterViewModel.liveData.value = facet }
        }
    }

    /**
     * The screen's handlers under the names its listener and observer classes call them by.
     */
    companion object {
        /** The facet of the content types, built by the catalog list from the result's types. */
        const val RESOURCE_TYPE_FACET = "resourceTypeCount"

        /** A facet row was chosen: its values open in the check box screen. */
        @JvmStatic
        fun onFacetItemClicked(activity: CatalogFilterActivity?, facet: CatalogFacet?): Any {
            // If either argument is null, nothing happens. The observer receives a null facet each
            // time the value is reset below.
            if (activity != null && facet != null) {
                val intent = Intent(activity, CatalogCheckBoxFacetsActivity::class.java)
                // The facet travels as a Parcelable. The check box screen edits the shared state,
                // not this copy.
                intent.putExtra("catalogFacet", facet)
                activity.startActivity(intent)
                // Cleared so the facet does not open again when the observer is attached anew.
                activity.filterViewModel.liveData.value = null
            }
            return Unit
        }

        /**
         * Reset: the default sort order and no facet values. It takes effect on apply.
         */
        @JvmStatic
        fun onResetButtonClick(activity: CatalogFilterActivity, checkedItem: Ref.IntRef, view: View?): Any {
            // Reset sorts by RecentlyAdded. checkedItem is updated before the chip is checked, so
            // a later uncheck restores this chip.
            checkedItem.element = CatalogSortBy.RecentlyAdded.ordinal
            activity.sortBy = CatalogSortBy.RecentlyAdded
            activity.binding.chipGroup.check(activity.binding.chipGroup.getChildAt(checkedItem.element).id)
            // Only the pending state is cleared here. selectedFacets and appliedFilters stay until
            // apply rebuilds them, so cancelling after a reset keeps the old filter.
            CatalogFilterState.pendingFacets.clear()
            CatalogFilterState.facetValues.clear()
            activity.onPendingFacetsChanged()
            return Unit
        }

        /**
         * A sort chip was checked. Unchecking the current chip checks it again, so one order
         * always stays selected.
         */
        @JvmStatic
        fun onChipChecked(index: Ref.IntRef, activity: CatalogFilterActivity, group: ChipGroup?, checkedId: Int): Any {
            if (group == null) {
                return Unit
            }
            // The stored index names the chip to restore when the group reports that nothing is
            // checked.
            if (checkedId == View.NO_ID) {
                group.check(group.getChildAt(index.element).id)
            } else {
                // The chip's position maps to the sort order, so the third chip gives
                // CatalogSortBy.values()[2].
                for (i in 0 until group.childCount) {
                    if (group.getChildAt(i).id == checkedId) {
                        index.element = i
                        activity.sortBy = CatalogSortBy.values()[i]
                    }
                }
                // Any real chip change enables apply, even a change back to the order already in
                // force.
                activity.applyMenu?.isEnabled = true
            }
            return Unit
        }
    }
}
