/*
 * Lists one facet's values as check boxes and writes each change straight into the shared
 * CatalogFilterState. onCreate builds one CatalogFacetCheckBoxItem per value, checked when its id
 * is already pending. The adapter binds those items and routes box clicks to onCheckBoxClicked,
 * and the action button routes to onFacetClick. Both handlers update pendingFacets and facetValues
 * and send the broadcast that the filter screen listens for, so its chips and apply item follow
 * the changes made here.
 */
package com.sap.sac.catalog.filters

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CheckBoxItemBinding
import app.databinding.ListToolbarBinding
import app.scheduling.timeout.ActivityHelper
import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity
import com.sap.sac.lifecyclemanager.SACApplication
import logging.LoggerProvider

/**
 * The values of one catalog facet (extra "catalogFacet") as check boxes. A box checked or
 * unchecked changes CatalogFilterState.pendingFacets and facetValues at once and is announced
 * with the local broadcast "INTENT_CATALOG_FACETS"; the filter screen applies the choice.
 * "Clear Selection" unchecks every value of the facet.
 */
class CatalogCheckBoxFacetsActivity : SACBaseActivity() {

    lateinit var binding: ListToolbarBinding
    val checkBoxItems = ArrayList<CatalogFacetCheckBoxItem>()

    override fun isHandlingNullConnection(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android 13 added the typed getParcelableExtra, and older releases use the untyped one.
        // Without the extra the facet is null and the list stays empty.
        val facet: CatalogFacet? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("catalogFacet", CatalogFacet::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("catalogFacet")
        }
        LoggerProvider.sLogger.log("Navigating to Catalog Facet values", CatalogCheckBoxFacetsActivity::class.java)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_facet_list_checkbox)
        setSupportActionBar(binding.toolbar)
        title = facet?.title ?: getString(R.string.facets)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The values are keyed by display name; the id is what the search is sent.
        facet?.values?.forEach { (valueName, valueId) ->
            checkBoxItems.add(
                CatalogFacetCheckBoxItem(valueId, valueName, CatalogFilterState.pendingFacets.contains(valueId))
            )
        }

        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = CheckBoxAdapter()
        binding.actionButton.setOnClickListener {
            onFacetClick(this, checkBoxItems, binding, it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        ActivityHelper.configureWindows(window, window, resources)
    }

    inner class CheckBoxAdapter : RecyclerView.Adapter<CheckBoxAdapter.CheckBoxViewHolder>() {

        inner class CheckBoxViewHolder(val binding: CheckBoxItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int = checkBoxItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckBoxViewHolder {
            val itemBinding = DataBindingUtil.inflate<CheckBoxItemBinding>(
                LayoutInflater.from(parent.context), R.layout.facet_checkbox_item, parent, false
            )
            return CheckBoxViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: CheckBoxViewHolder, position: Int) {
            val item = checkBoxItems[position]
            holder.binding.checkBox.text = item.filterValue
            holder.binding.checkBox.isChecked = item.isChecked
            // The listener is set on every bind, so a recycled row always acts on the item it now
            // shows. The item object is shared with checkBoxItems, so its checked state survives
            // rebinding.
            holder.binding.checkBox.setOnClickListener { onCheckBoxClicked(item, it) }
        }
    }

    /**
     * The screen's handlers under the names its listener classes call them by.
     */
    companion object {
        /**
         * A value's box was clicked: checking stores the value's name and marks it pending;
         * unchecking removes it from both. The filter screen hears of it either way.
         */
        @JvmStatic
        fun onCheckBoxClicked(item: CatalogFacetCheckBoxItem, view: View): Any {
            // The box has already toggled itself when the click listener runs, so isChecked here
            // is the new state.
            val isChecked = (view as Checkable).isChecked
            item.isChecked = isChecked
            val facetName = item.filterId
            if (isChecked) {
                // facetValues maps the value id to its display name, while pendingFacets holds
                // only the id.
                CatalogFilterState.facetValues[facetName] = item.filterValue
                CatalogFilterState.pendingFacets.add(facetName)
            } else {
                CatalogFilterState.facetValues.remove(facetName)
                CatalogFilterState.pendingFacets.remove(facetName)
            }
            // The application context is used, so sending the broadcast needs no reference to this
            // screen.
            LocalBroadcastManager.getInstance(SACApplication.getAppContext())
                .sendBroadcast(Intent("INTENT_CATALOG_FACETS"))
            return Unit
        }

        /**
         * "Clear Selection": every value of the list is unchecked and dropped from the pending
         * filter.
         */
        @JvmStatic
        fun onFacetClick(activity: CatalogCheckBoxFacetsActivity, list: ArrayList<*>, binding: ListToolbarBinding, view: View?): Any {
            // filterIsInstance skips anything in the list that is not a check box item.
            for (item in list.filterIsInstance<CatalogFacetCheckBoxItem>()) {
                item.isChecked = false
                CatalogFilterState.facetValues.remove(item.filterId)
                CatalogFilterState.pendingFacets.remove(item.filterId)
            }
            // Redraws all rows so every box shows as unchecked.
            binding.listView.adapter?.notifyDataSetChanged()
            // On this broadcast the filter screen drops the chips of the cleared values and
            // enables its apply item.
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(Intent("INTENT_CATALOG_FACETS"))
            return Unit
        }
    }
}
