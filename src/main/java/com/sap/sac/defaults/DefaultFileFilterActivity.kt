/*
 * Lets the user pick default listing options (order, sort, filter and file type) from four chip
 * groups. Each choice is written into the view model's filterSettings, and the whole set is
 * published to ListingState when the apply action is chosen. onCreate preselects each group by
 * enum ordinal, then installs listeners that turn a checked chip's child index back into an enum
 * value, so each group's child order must match its enum's declaration order. Four IntRef boxes
 * are shared by the listeners and onResetClicked; they remember the last checked id, so no group
 * stays empty. A connection callback registered in onCreate is removed in onDestroy.
 */
package com.sap.sac.defaults

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.chip.ChipGroup
import kotlin.jvm.internal.Ref
import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity
import com.sap.sac.discovery.FileType
import com.sap.sac.discovery.FilterType
import com.sap.sac.discovery.ListingState
import com.sap.sac.discovery.OrderBy
import com.sap.sac.discovery.SortType
import com.sap.sac.error.AlertHandler
import com.sap.sac.error.AppError
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SessionHelper
import androidx.core.content.ContextCompat
import app.databinding.FilterBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import app.features.FeatureFlags
import logging.LoggerProvider
import app.scheduling.timeout.ActivityHelper

class DefaultFileFilterActivity : SACBaseActivity() {

    override fun isHandlingNullConnection(): Boolean
        = false

    /**
     * Assigned in onCreate; onResetClicked reads it through the activity, so it must only run
     * after onCreate.
     */
    lateinit var viewModel:DefaultFileViewModel
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Null until onCreateOptionsMenu runs; the listeners use a safe call, so a selection made
     * before the menu exists just skips enabling it.
     */
    private var applyMenu: MenuItem? = null
    /**
     * Kept so onDestroy can unregister the same instance that onCreate added.
     */
    private var networkCallback: Observable.OnPropertyChangedCallback? = null
    @Suppress("DEPRECATION")
    private fun isOptimizedExperienceEnabled() :Boolean{
        // True only when the user params entry reads as "true" (Kotlin's toBoolean,
        // case-insensitive) and the feature flag is also on; a null detector, userInfo or params
        // gives false.
        return SessionHelper.instance.detector?.userInfo?.params?.getOrDefault("ACCESS_OPTIMIZED_EXP_ONLY",false)?.toString()?.toBoolean() ?: false && FeatureFlags.isEnabled("UQM_INTEGRATION_OPTIMIZED_EXPERIENCE_ONLY")
    }


    /**
     * Shows or hides the FileType filter section.
     */

    @Suppress("DEPRECATION")
    private fun setFileTypeVisibility(isVisible: Boolean, binding: FilterBinding){
        // The subtitle and the tagGroup chips are always shown or hidden together.
        if(isVisible) {
            binding.subtitleView.visibility = View.VISIBLE
            binding.tagGroup.visibility = View.VISIBLE
        } else{
            binding.subtitleView.visibility = View.GONE
            binding.tagGroup.visibility = View.GONE
        }
    }

    private fun setFileTypeDeprecationVisibility(binding: FilterBinding){
        // With the flag off, titleView is left as the layout set it; with it on, the text is
        // wrapped in parentheses, so "abc" becomes "(abc)".
        if(FeatureFlags.isEnabled("UQM_INTEGRATION_BLOCK_CLASSIC_CREATION")) {
            binding.titleView.visibility = View.VISIBLE
            var info = resources.getString(R.string.discont_info)
            info = String.format("(%s)",info)
            binding.titleView.text = info
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the application component is not a SacComponent; the managers are set
        // before the layout is inflated.
        val component = SACApplication.getInstance().appComponent as SacComponent
        connectionManager = component.connectionManagerProvider.get()
        sacSessionManager = component.sessionManagerProvider.get()
        viewModelFactory = component.viewModelFactoryProvider.get()
        // Shared int boxes let the listener lambdas below update the last checked chip id; each
        // holds the id to restore when a group reports no selection.
        val orderChecked = Ref.IntRef()
        val filterChecked = Ref.IntRef()
        val sortChecked = Ref.IntRef()
        val fileChecked = Ref.IntRef()
        val layout = DataBindingUtil.setContentView<FilterBinding>(this, R.layout.activity_filter_dialog)
        // Fetched through ViewModelProvider, so the same view model and its filterSettings are
        // returned after a configuration change.
        viewModel = ViewModelProvider(this, viewModelFactory)[DefaultFileViewModel::class.java]
        setSupportActionBar(layout.toolbar)
        setTitle(2131951944)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        layout.toolbar.setNavigationIcon(R.drawable.ic_clear_black_24dp)
        layout.toolbar.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.window_background
            )
        )
        // Ignores senders that are not ObservableBoolean and value changes to true; only a change
        // to false shows the connection-lost alert, and runOnUiThread keeps it on the main thread
        // whichever thread reports the change.
        networkCallback = object : Observable.OnPropertyChangedCallback() {


            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                when (val networkObservableField = sender as? ObservableBoolean) {
                    null -> {}
                    else -> if (!networkObservableField.get()) runOnUiThread {
                        AlertHandler.showError(
                            this@DefaultFileFilterActivity,
                            AppError.CONNECTION_LOST
                        )


                    }
                }
            }
        }
        // Paired with removeCallback in onDestroy.
        LifecycleFlags.addCallback(networkCallback!!)

        // The ordinal selects the chip at the same index, so ordinal 1 checks the second child; a
        // null orderBy leaves the group unchecked and the box at 0.
        viewModel.filterSettings.orderBy?.let {
            val child = layout.filterGroup.getChildAt(it.ordinal)
            orderChecked.element = child.id
            layout.filterGroup.check(orderChecked.element)
        }

        // Installed after the preselection, so the initial check does not enable the apply item. A
        // NO_ID change, from unchecking the current chip, re-checks the remembered id and returns
        // before settings or the menu change. Otherwise the checked child's index i maps to
        // OrderBy.values()[i].
        layout.filterGroup.setOnCheckedChangeListener { group:ChipGroup, checkedId ->
            if (checkedId == View.NO_ID) {
                group.check(orderChecked.element)
                return@setOnCheckedChangeListener
            }
            applyMenu?.isEnabled = true
            orderChecked.element = checkedId
            for (i in 0 until layout.filterGroup.childCount) {
                val orderChild = layout.filterGroup.getChildAt(i)
                if (orderChild.id == checkedId) {
                    viewModel.filterSettings.orderBy = OrderBy.values()[i]
                }
            }
        }

        // Same scheme for categoryGroup, which drives sortBy.
        viewModel.filterSettings.sortBy?.let {
            val child = layout.categoryGroup.getChildAt(it.ordinal)
            sortChecked.element = child.id
            layout.categoryGroup.check(sortChecked.element)
        }
        // A chip at an index past the last SortType value would throw when checked, so child count
        // and enum size must agree.
        layout.categoryGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == View.NO_ID) {
                group.check(sortChecked.element)
                return@setOnCheckedChangeListener
            }
            applyMenu?.isEnabled = true
            sortChecked.element = checkedId
            for (i in 0 until layout.categoryGroup.childCount) {
                val sortChild = layout.categoryGroup.getChildAt(i)
                if (sortChild.id == checkedId) {
                    viewModel.filterSettings.sortBy = SortType.values()[i]
                }
            }
        }

        // sortGroup drives filterBy, preselected from its ordinal like the groups above.
        viewModel.filterSettings.filterBy?.let {
            val child = layout.sortGroup.getChildAt(it.ordinal)
            filterChecked.element = child.id
            layout.sortGroup.check(filterChecked.element)
        }
        layout.sortGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == View.NO_ID) {
                group.check(filterChecked.element)
                return@setOnCheckedChangeListener
            }
            applyMenu?.isEnabled = true
            filterChecked.element = checkedId
            for (i in 0 until layout.sortGroup.childCount) {
                val filterChild = layout.sortGroup.getChildAt(i)
                if (filterChild.id == checkedId) {
                    viewModel.filterSettings.filterBy = FilterType.values()[i]
                }
            }
        }

        // tagGroup drives fileType.
        viewModel.filterSettings.fileType?.let {
            val child = layout.tagGroup.getChildAt(it.ordinal)
            fileChecked.element = child.id
            layout.tagGroup.check(fileChecked.element)
        }
        layout.tagGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == View.NO_ID) {
                group.check(fileChecked.element)
                return@setOnCheckedChangeListener
            }
            applyMenu?.isEnabled = true
            fileChecked.element = checkedId
            for (i in 0 until layout.tagGroup.childCount) {
                val fileChild = layout.tagGroup.getChildAt(i)
                if (fileChild.id == checkedId) {
                    viewModel.filterSettings.fileType = FileType.values()[i]
                }
            }
        }

        // The layout's one button (resetButton) is the binding's applyButton.
        layout.applyButton.setOnClickListener(
            FilterClickListener(this, orderChecked, layout, sortChecked, filterChecked, fileChecked, 0)
        )
        // The file type section is hidden only when the optimized-only experience applies.
        if(isOptimizedExperienceEnabled()){
            setFileTypeVisibility(false,layout)
        }else{
            setFileTypeVisibility(true,layout)
        }
        // The discontinued label is decided separately from the section's visibility.
        setFileTypeDeprecationVisibility(layout)
    }

    /**
     * Uses the stored "defaultFilterType" index when the store is available, otherwise 0. An index
     * outside FilterType, such as -1 or one past the last value, throws inside the try, gets
     * logged, and falls back to FilterType.All.
     */
    private fun getDefaultFilterType() : FilterType {
        val keyValueStore = viewModel.getScpKeyValueStore()
        val filterType = if (keyValueStore.isAvailable()) keyValueStore.getInt("defaultFilterType", 0)!! else 0
            return try {
                FilterType.values()[filterType]
            } catch (e: Exception) {
                LoggerProvider.sLogger.error("Invalid Filter Type", DefaultFileViewModel::class.java)
                FilterType.All
            }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.filter_activity_actions, menu)
        // Assumes the inflated menu is non-null and that its first item is the one the chip
        // listeners enable.
        applyMenu = menu!!.getItem(0)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        networkCallback?.let { LifecycleFlags.removeCallback(it) }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button closes the screen without publishing the draft settings.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        if (item.itemId == R.id.action_apply) {
            finish()
            // Publishes the view model's filterSettings object itself, and posts filterChanged so
            // observers are notified through LiveData's main-thread dispatch.
            ListingState.defaultFilterModel = viewModel.filterSettings
            ListingState.filterChanged.postValue(true)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ActivityHelper.applyWindowTheme(
            window,
            window,
            resources
        )
    }

    companion object {
        /**
         * Resets the draft to Ascending, Name, All and the stored default filter, then checks the
         * matching chip in each group and updates its box. The listeners are already installed, so
         * a check that changes the selection also runs them, which enables the apply item and
         * writes the same enum back.
         */
        @JvmStatic
        fun onResetClicked(activity: DefaultFileFilterActivity, orderChecked: Ref.IntRef, layout: FilterBinding,
                           sortChecked: Ref.IntRef, filterChecked: Ref.IntRef, fileChecked: Ref.IntRef,
                           @Suppress("UNUSED_PARAMETER") view: View) {
            val viewModel = activity.viewModel
            viewModel.filterSettings.orderBy = OrderBy.Ascending
            viewModel.filterSettings.sortBy = SortType.Name
            viewModel.filterSettings.fileType = FileType.All
            viewModel.filterSettings.filterBy = activity.getDefaultFilterType()

            //OrderBy
            val orderChild = layout.filterGroup.getChildAt(viewModel.filterSettings.orderBy.ordinal)
            orderChecked.element = orderChild.id
            layout.filterGroup.check(orderChecked.element)

            //SortBy
            val sortChild = layout.categoryGroup.getChildAt(viewModel.filterSettings.sortBy.ordinal)
            sortChecked.element = sortChild.id
            layout.categoryGroup.check(sortChecked.element)

            //FilterBy
            val filterChild = layout.sortGroup.getChildAt(viewModel.filterSettings.filterBy.ordinal)
            filterChecked.element = filterChild.id
            layout.sortGroup.check(filterChecked.element)

            //FileType
            val fileChild = layout.tagGroup.getChildAt(viewModel.filterSettings.fileType.ordinal)
            fileChecked.element = fileChild.id
            layout.tagGroup.check(fileChecked.element)
        }
    }
}
