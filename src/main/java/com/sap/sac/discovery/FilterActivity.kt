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
import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SessionHelper
import app.di.SacComponent
import app.features.FeatureFlags
import logging.LoggerProvider
import model.SessionSettings
import runnables.ActivityRunnable
import storage.KeyValueStore
import ui.ActivityHelper

class FilterActivity : SACBaseActivity() {

    private lateinit var filterModel: FilterModel
    private var applyMenu: MenuItem? = null
    private var networkCallback: Observable.OnPropertyChangedCallback? = null
    override val isHandlingNullConnection: Boolean
        get() = false
    lateinit var scpKeyValueStoreListing: KeyValueStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = SACApplication.getInstance().appComponent as SacComponent

        connectionManager = appComponent.connectionManagerProvider.get()
        sacSessionManager = appComponent.sessionManagerProvider.get()
        scpKeyValueStoreListing = appComponent.remoteStoryProvider.get()

        var orderId = 0
        var annoId = 0
        var sortId = 0
        var categoryId = 0

        val dataBinding =
            DataBindingUtil.setContentView<FilterBinding>(this, R.layout.filter)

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

        // Only a change to false (connection lost) acts; the runnable goes to the UI thread
        // because the callback may fire on any thread.
        networkCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val connectionModel = sender as? ObservableBoolean
                if (connectionModel != null && !connectionModel.get()) {
                    runOnUiThread(
                        ActivityRunnable(
                            19,
                            this@FilterActivity
                        )
                    )
                }
            }
        }
        // Registered against a shared holder that outlives this screen, so it has to be removed in
        // onDestroy to avoid leaking the activity.
        LifecycleFlags.addCallback(networkCallback as Observable.OnPropertyChangedCallback)

        // Works on a fresh FilterModel copied field by field, so edits stay local until the apply
        // item stores it back.
        filterModel = ListingState.filterModel.let {
            FilterModel(it.orderBy, it.sortBy, it.filterBy, it.fileType)
        }


        // Each chip group's children must be in the same order as the enum it drives: the current
        // value's ordinal picks the chip to check, and a chip's child index picks the enum value
        // back.
        run {
            filterModel.orderBy.ordinal.let {
                orderId = dataBinding.filterGroup.getChildAt(it).id
                dataBinding.filterGroup.check(orderId)
                // The starting chip is checked before the listener is attached, so the initial
                // selection does not enable the apply item.
                dataBinding.filterGroup.setOnCheckedChangeListener { group, checkedId ->
                    // Unchecking the current chip re-checks it, so one option always stays selected
                    if (checkedId == View.NO_ID) {
                        group.check(orderId)
                    } else {
                        // The apply item stays disabled until the user changes a selection; it is
                        // null until the options menu has been created, hence the safe call.
                        applyMenu?.isEnabled = true
                        orderId = checkedId
                        for (i in 0 until dataBinding.filterGroup.childCount) {
                            if (dataBinding.filterGroup.getChildAt(i).id == checkedId) {
                                filterModel.orderBy = OrderBy.values()[i]
                            }
                        }
                    }
                }
            }
        }

        run {
            filterModel.sortBy.ordinal.let {
                sortId = dataBinding.categoryGroup.getChildAt(it).id
                dataBinding.categoryGroup.check(sortId)
                dataBinding.categoryGroup.setOnCheckedChangeListener { group, checkedId ->
                    if (checkedId == View.NO_ID) {
                        group.check(sortId)
                    } else {
                        applyMenu?.isEnabled = true
                        sortId = checkedId
                        for (i in 0 until dataBinding.categoryGroup.childCount) {
                            if (dataBinding.categoryGroup.getChildAt(i).id == checkedId) {
                                filterModel.sortBy = SortType.values()[i]
                            }
                        }
                    }
                }
            }
        }

        // The binding names differ from the model fields here: sortGroup drives filterBy, and
        // categoryGroup above drives sortBy.
        run {
            filterModel.filterBy.ordinal.let {
                categoryId = dataBinding.sortGroup.getChildAt(it).id
                dataBinding.sortGroup.check(categoryId)
                dataBinding.sortGroup.setOnCheckedChangeListener { group, checkedId ->
                    if (checkedId == View.NO_ID) {
                        group.check(categoryId)
                    } else {
                        applyMenu?.isEnabled = true
                        categoryId = checkedId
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
                annoId = dataBinding.tagGroup.getChildAt(it).id
                dataBinding.tagGroup.check(annoId)
                dataBinding.tagGroup.setOnCheckedChangeListener { group, checkedId ->
                    if (checkedId == View.NO_ID) {
                        group.check(annoId)
                    } else {
                        applyMenu?.isEnabled = true
                        annoId = checkedId
                        for (i in 0 until dataBinding.tagGroup.childCount) {
                            if (dataBinding.tagGroup.getChildAt(i).id == checkedId) {
                                filterModel.fileType = FileType.values()[i]
                            }
                        }
                    }
                }
            }
        }

        dataBinding.defaultsButton.setOnClickListener {
            filterModel.orderBy = OrderBy.Ascending
            filterModel.sortBy = SortType.Name
            filterModel.fileType = FileType.All

            var filterType = FilterType.All
            var savedFilterValue = 3
            if (scpKeyValueStoreListing.isAvailable) {
                // The 3 passed as default makes an absent key look the same as a stored 3, so both
                // take the session-default path below.
                savedFilterValue = scpKeyValueStoreListing.getInt("filterType", 3)!!
            }
            // 3 means no stored choice: fall back to the session default, and map 3 there to the first filter type
            if (savedFilterValue == 3) {
                val sessionSettings =
                    (sacSessionManager.activeSession?.c as SessionSettings?)?.settings
                // A missing session or settings map yields the string "null", which toInt()
                // rejects with an exception thrown outside the try below.
                savedFilterValue =
                    sessionSettings?.getOrDefault("MOBILE_DEFAULT_FILTER", 0).toString().toInt()
                if (savedFilterValue == 3) savedFilterValue =
                    0
            }
            try {
                // An index outside FilterType.values() throws here and is caught, leaving filterBy
                // at All instead of crashing the click handler.
                filterType = FilterType.values()[savedFilterValue]
                filterModel.filterBy = filterType
            } catch (ex: Exception) {
                LoggerProvider.sLogger.error(
                    "Invalid Filter Type",
                    FilterActivity::class.java
                )
                filterModel.filterBy = FilterType.All
            }
            // Re-checking every group runs the listeners above, which re-derive the same enum
            // values from the chip index and enable the apply item.
            orderId = dataBinding.filterGroup.getChildAt(filterModel.orderBy.ordinal).id
            dataBinding.filterGroup.check(orderId)
            sortId = dataBinding.categoryGroup.getChildAt(filterModel.sortBy.ordinal).id
            dataBinding.categoryGroup.check(sortId)
            categoryId = dataBinding.sortGroup.getChildAt(filterModel.filterBy.ordinal).id
            dataBinding.sortGroup.check(categoryId)
            annoId = dataBinding.tagGroup.getChildAt(filterModel.fileType.ordinal).id
            dataBinding.tagGroup.check(annoId)
        }

        // With the optimized experience, the file type group and its subtitle are hidden, but
        // fileType keeps its stored value and is still applied.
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
        // Assumes the apply item is the first entry in apply_menu.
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
        // The chosen filter is published only on apply; the home/cancel path above finishes
        // without touching ListingState.
        if (item.itemId == R.id.apply_filter) {
            finish()
            ListingState.filterModel = filterModel
            // Sets the flag after storing currentFilter, so whatever reacts to it sees the new
            // filter.
            ListingState.filterChanged.i(true)
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ActivityHelper.configureWindows(
            window,
            window,
            resources
        )
    }

    private fun isOptimizedExperienceEnabled(): Boolean {
        val session = SessionHelper.getInstance().detector
        val sessionThemeMap = (session?.c as SessionSettings?)?.settings

        // The setting may be stored as a Boolean or a string; going through toString() accepts
        // both, and a missing map gives "null", which reads as false.
        val optAnalysisOnlysetting =
            sessionThemeMap?.getOrDefault("ACCESS_OPTIMIZED_EXP_ONLY", false).toString().toBoolean()

        // Both the session setting and the feature flag have to be on.
        return optAnalysisOnlysetting &&
                FeatureFlags.isEnabled("UQM_INTEGRATION_OPTIMIZED_EXPERIENCE_ONLY")
    }

    private fun setFileTypeVisibility(visible: Boolean, dataBinding: FilterBinding) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        dataBinding.subtitleView.visibility = visibility
        dataBinding.tagGroup.visibility = visibility
    }

    /**
     * Only ever shows the label; when the flag is off, titleView keeps whatever visibility the
     * layout gives it.
     */
    private fun setFileTypeDeprecationVisibility(dataBinding: FilterBinding) {
        // Check the file type label for deprecation
        if (FeatureFlags.isEnabled("UQM_INTEGRATION_BLOCK_CLASSIC_CREATION")) {
            dataBinding.titleView.visibility = View.VISIBLE
            val deprecatedText =
                String.format("(%s)", resources.getString(R.string.file_type_deprecated))
            dataBinding.titleView.text = deprecatedText
        }
    }
}
