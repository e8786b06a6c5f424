/*
 * Lets the user edit the listing's order, sort, filter and file type in four single-choice chip
 * groups, and publishes the result only when the apply menu item is chosen. onCreate copies the
 * shared ListingState.filterModel into a local FilterModel, checks the chip whose position equals
 * each current enum ordinal, and wires a check listener to each group. Each listener stores the
 * checked chip id in an IntRef and writes the matching enum back into the copy. The defaults
 * button resets the copy and the chips together, and the apply item stores the copy in
 * ListingState and posts filterChanged. A callback registered with LifecycleFlags closes the
 * screen when the observed connection flag turns false.
 */
package com.sap.sac.discovery

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import app.databinding.FilterBinding
import com.google.android.material.chip.ChipGroup
import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SessionHelper
import app.di.SacComponent
import app.features.FeatureFlags
import logging.LoggerProvider
import storage.KeyValueStore
import app.scheduling.timeout.ActivityHelper
import kotlin.jvm.internal.Ref

/**
 * Holds the working copy and the apply menu item; the companion handlers reach these private
 * fields through the activity instance they are passed.
 */
class FilterActivity : SACBaseActivity() {

    /**
     * Working copy edited by the chips; ListingState keeps its previous value until apply, so
     * leaving by the home button discards every change.
     */
    private lateinit var filterModel: FilterModel
    /**
     * Null until onCreateOptionsMenu runs, so a chip change before then skips the enable call
     * through the safe call.
     */
    private var applyMenu: MenuItem? = null
    /**
     * Kept so onDestroy removes the same callback instance that onCreate added to LifecycleFlags.
     */
    private var networkCallback: Observable.OnPropertyChangedCallback? = null
    override fun isHandlingNullConnection(): Boolean = false
    /**
     * Preference store read by onDefaultsClick for the saved filter type; assigned from the
     * application component in onCreate.
     */
    lateinit var scpKeyValueStoreListing: KeyValueStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The connection manager, session manager and store are pulled from the application's
        // component here, so they are only set once onCreate has run.
        val appComponent = SACApplication.getInstance().appComponent as SacComponent

        connectionManager = appComponent.connectionManagerProvider.get()
        sacSessionManager = appComponent.sessionManagerProvider.get()
        scpKeyValueStoreListing = appComponent.remoteStoryProvider.get()

        // Each IntRef holds the id of the chip currently checked in one group; the listeners and
        // onDefaultsClick share these holders, so re-checking after an uncheck restores the latest
        // choice.
        val orderId = Ref.IntRef()
        val annoId = Ref.IntRef()
        val sortId = Ref.IntRef()
        val categoryId = Ref.IntRef()

        val dataBinding =
            DataBindingUtil.setContentView<FilterBinding>(this, R.layout.activity_filter_dialog)

        setSupportActionBar(dataBinding.toolbar)
        setTitle(R.string.filter)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        dataBinding.toolbar.setNavigationIcon(R.drawable.ic_cancel)
        dataBinding.toolbar.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.colorCustomHeader
            )
        )

        // Finishes the activity once the observed boolean reads false, and does so through
        // runOnUiThread so finish runs on the UI thread whichever thread raises the change.
        networkCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val connectionModel = sender as? ObservableBoolean
                if (connectionModel != null && !connectionModel.get()) {
                    runOnUiThread {
                        this@FilterActivity.finish()
                    }
                }
            }
        }
        LifecycleFlags.addCallback(networkCallback as Observable.OnPropertyChangedCallback)

        // Copies the four fields into a new FilterModel so chip edits don't touch the shared model
        // before apply.
        filterModel = ListingState.filterModel.let {
            FilterModel(it.orderBy, it.sortBy, it.filterBy, it.fileType)
        }


        run {
            // Chip order must match enum order: an orderBy ordinal of 1 checks the second chip in
            // filterGroup, and a listener index i maps back to OrderBy.values()[i].
            filterModel.orderBy.ordinal.let {
                orderId.element = dataBinding.filterGroup.getChildAt(it).id
                dataBinding.filterGroup.check(orderId.element)
                // The listener is attached after check, so setting the initial selection doesn't
                // run the handler or enable the apply item.
                dataBinding.filterGroup.setOnCheckedChangeListener(FilterChipListener(orderId, this, dataBinding, 1))
            }
        }

        run {
            filterModel.sortBy.ordinal.let {
                sortId.element = dataBinding.categoryGroup.getChildAt(it).id
                dataBinding.categoryGroup.check(sortId.element)
                dataBinding.categoryGroup.setOnCheckedChangeListener { group, checkedId ->
                    onSortTypeChecked(sortId, this, dataBinding, group, checkedId)
                }
            }
        }

        run {
            filterModel.filterBy.ordinal.let {
                // sortGroup holds the filter-type chips, so its chip positions map to FilterType
                // ordinals.
                categoryId.element = dataBinding.sortGroup.getChildAt(it).id
                dataBinding.sortGroup.check(categoryId.element)
                // Same handling as the companion handlers, inline for this group: an uncheck
                // re-checks the stored id, otherwise the checked chip's position selects the
                // FilterType.
                dataBinding.sortGroup.setOnCheckedChangeListener { group, checkedId ->
                    if (checkedId == View.NO_ID) {
                        group.check(categoryId.element)
                    } else {
                        applyMenu?.isEnabled = true
                        categoryId.element = checkedId
                        for (i in 0 until dataBinding.sortGroup.childCount) {
                            if (dataBinding.sortGroup.getChildAt(i).id == checkedId) {
                                filterModel.filterBy = FilterType.values()[i]
                            }
                        }
                    }
                }
            }
        }

        run {
            filterModel.fileType.ordinal.let {
                annoId.element = dataBinding.tagGroup.getChildAt(it).id
                dataBinding.tagGroup.check(annoId.element)
                dataBinding.tagGroup.setOnCheckedChangeListener(FilterChipListener(annoId, this, dataBinding, 0))
            }
        }

        dataBinding.applyButton.setOnClickListener {
            onDefaultsClick(this, orderId, dataBinding, sortId, categoryId, annoId, it)
        }

        // The file-type subtitle and chips are hidden when the optimized-experience-only mode
        // applies, and shown otherwise.
        if (isOptimizedExperienceEnabled()) {
            setFileTypeVisibility(false, dataBinding)
        } else {
            setFileTypeVisibility(true, dataBinding)
        }
        setFileTypeDeprecationVisibility(dataBinding)

    }

    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.apply_menu, menu)
        // Caches the first inflated item, which the chip handlers enable on any selection change.
        applyMenu = menu!!.getItem(0)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        (networkCallback as Observable.OnPropertyChangedCallback?)?.let {
            LifecycleFlags.removeCallback(it)
        }
        super.onDestroy()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        // finish only schedules the close, so the following lines still run and publish the
        // working copy; posting filterChanged notifies observers of ListingState.
        if (item.itemId == R.id.apply_filter) {
            finish()
            ListingState.filterModel = filterModel
            ListingState.filterChanged.postValue(true)
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Window configuration runs on every start, not only on creation.
        ActivityHelper.configureWindows(
            window,
            window,
            resources
        )
    }

    private fun isOptimizedExperienceEnabled(): Boolean {
        val session = SessionHelper.getInstance().detector
        val sessionThemeMap = session?.sessionConfig?.settings

        // A missing session, settings map or key gives the text "null" or "false", both parsing to
        // false; only a value whose text is "true", in any case, turns the setting on.
        val optAnalysisOnlysetting =
            sessionThemeMap?.getOrDefault("ACCESS_OPTIMIZED_EXP_ONLY", false).toString().toBoolean()

        // Both the session setting and the feature flag must be on.
        return optAnalysisOnlysetting &&
                FeatureFlags.isEnabled("UQM_INTEGRATION_OPTIMIZED_EXPERIENCE_ONLY")
    }

    private fun setFileTypeVisibility(visible: Boolean, dataBinding: FilterBinding) {
        // GONE rather than INVISIBLE, so the hidden views take no layout space.
        val visibility = if (visible) View.VISIBLE else View.GONE
        dataBinding.subtitleView.visibility = visibility
        dataBinding.tagGroup.visibility = visibility
    }

    private fun setFileTypeDeprecationVisibility(dataBinding: FilterBinding) {
        // Check the file type label for deprecation
        if (FeatureFlags.isEnabled("UQM_INTEGRATION_BLOCK_CLASSIC_CREATION")) {
            // titleView is only shown and given text here; when the flag is off it keeps whatever
            // state the layout gives it.
            dataBinding.titleView.visibility = View.VISIBLE
            val deprecatedText =
                String.format("(%s)", resources.getString(R.string.file_type_deprecated))
            dataBinding.titleView.text = deprecatedText
        }
    }

    companion object {
        /** The order-by chip group's check change (FilterChipListener, any selector but 0). */
        @JvmStatic
        fun onOrderByChecked(orderId: Ref.IntRef, activity: FilterActivity, dataBinding: FilterBinding, group: ChipGroup, checkedId: Int) {
            // Unchecking the current chip re-checks it, so one option always stays selected
            if (checkedId == View.NO_ID) {
                group.check(orderId.element)
            } else {
                activity.applyMenu?.isEnabled = true
                orderId.element = checkedId
                for (i in 0 until dataBinding.filterGroup.childCount) {
                    if (dataBinding.filterGroup.getChildAt(i).id == checkedId) {
                        activity.filterModel.orderBy = OrderBy.values()[i]
                    }
                }
            }
        }

        /** The sort chip group's check change. */
        @JvmStatic
        fun onSortTypeChecked(sortId: Ref.IntRef, activity: FilterActivity, dataBinding: FilterBinding, group: ChipGroup, checkedId: Int) {
            // Mirrors onOrderByChecked for categoryGroup, whose chip positions map to SortType.
            if (checkedId == View.NO_ID) {
                group.check(sortId.element)
            } else {
                activity.applyMenu?.isEnabled = true
                sortId.element = checkedId
                for (i in 0 until dataBinding.categoryGroup.childCount) {
                    if (dataBinding.categoryGroup.getChildAt(i).id == checkedId) {
                        activity.filterModel.sortBy = SortType.values()[i]
                    }
                }
            }
        }

        /** The file type chip group's check change (FilterChipListener, selector 0). */
        @JvmStatic
        fun onFileTypeChecked(annoId: Ref.IntRef, activity: FilterActivity, dataBinding: FilterBinding, group: ChipGroup, checkedId: Int) {
            // Mirrors it for tagGroup and FileType; the loop compares ids, so a checked id that
            // matches no child leaves fileType unchanged.
            if (checkedId == View.NO_ID) {
                group.check(annoId.element)
            } else {
                activity.applyMenu?.isEnabled = true
                annoId.element = checkedId
                for (i in 0 until dataBinding.tagGroup.childCount) {
                    if (dataBinding.tagGroup.getChildAt(i).id == checkedId) {
                        activity.filterModel.fileType = FileType.values()[i]
                    }
                }
            }
        }

        /** The defaults button: every group back to its default, the filter to the stored or session default. */
        @JvmStatic
        fun onDefaultsClick(activity: FilterActivity, orderId: Ref.IntRef, dataBinding: FilterBinding, sortId: Ref.IntRef,
                            categoryId: Ref.IntRef, annoId: Ref.IntRef, @Suppress("UNUSED_PARAMETER") view: View) {
            activity.filterModel.orderBy = OrderBy.Ascending
            activity.filterModel.sortBy = SortType.Name
            activity.filterModel.fileType = FileType.All

            var filterType = FilterType.All
            // Starts at the sentinel, so an unavailable store behaves like one with no saved
            // choice.
            var savedFilterValue = 3
            if (activity.scpKeyValueStoreListing.isAvailable()) {
                savedFilterValue = activity.scpKeyValueStoreListing.getInt("filterType", 3)!!
            }
            // 3 means no stored choice: fall back to the session default, and map 3 there to the first filter type
            if (savedFilterValue == 3) {
                val sessionSettings =
                    activity.sacSessionManager.activeSession?.sessionConfig?.settings
                // A missing session or settings map falls back to 0.
                savedFilterValue =
                    (sessionSettings?.getOrDefault("MOBILE_DEFAULT_FILTER", 0) ?: 0).toString().toInt()
                // Example: with the store unavailable and a session setting of 3, the value
                // becomes 0, so FilterType.values()[0] is used.
                if (savedFilterValue == 3) savedFilterValue =
                    0
            }
            try {
                // An index outside FilterType's range, such as 7 from the session setting, throws
                // and is caught below, falling back to FilterType.All.
                filterType = FilterType.values()[savedFilterValue]
                activity.filterModel.filterBy = filterType
            } catch (ex: Exception) {
                LoggerProvider.sLogger.error(
                    "Invalid Filter Type",
                    FilterActivity::class.java
                )
                activity.filterModel.filterBy = FilterType.All
            }
            // Each IntRef is updated before its chip is checked, so any listener fired by check
            // reads the new id; such a listener also enables the apply item and rewrites the same
            // enum.
            orderId.element = dataBinding.filterGroup.getChildAt(activity.filterModel.orderBy.ordinal).id
            dataBinding.filterGroup.check(orderId.element)
            sortId.element = dataBinding.categoryGroup.getChildAt(activity.filterModel.sortBy.ordinal).id
            dataBinding.categoryGroup.check(sortId.element)
            categoryId.element = dataBinding.sortGroup.getChildAt(activity.filterModel.filterBy.ordinal).id
            dataBinding.sortGroup.check(categoryId.element)
            annoId.element = dataBinding.tagGroup.getChildAt(activity.filterModel.fileType.ordinal).id
            dataBinding.tagGroup.check(annoId.element)
        }
    }
}
