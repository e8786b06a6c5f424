/*
 * Connects the views of a profile settings screen to a ProfileSettingsViewModel in both
 * directions. Model LiveData values are copied into switches, labels and visibility, and clicks
 * become model calls or LiveData writes. A bitmask in mDirtyFlags records which inputs changed:
 * setViewModel, invalidateAll and onFieldChange set bits and call requestRebind, and
 * executeBindings later takes and clears the mask and refreshes only the views those bits cover.
 * On each pass executeBindings also registers five model LiveData objects in slots 0 to 4, so that
 * their changes come back through onFieldChange. Fourteen ClickListener instances each carry a
 * fixed id, and onClick dispatches on that id.
 */
package app.databinding

import android.app.Application
import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.features.FeatureFlags
import app.scheduling.timeout.setVisible
import app.settings.ClickListener
import com.sap.cloud.mobile.fiori.formcell.SwitchFormCell
import com.sap.epm.fpa.R
import com.sap.sac.discovery.FilterType
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.settings.ProfileSettingsViewModel
import com.sap.sac.settings.TabType

/**
 * The array comes from mapBindings. The superclass receives fourteen of its entries, and the cast
 * at each index must match the view the layout puts in that slot, or construction fails with
 * ClassCastException.
 */
class ProfileSettingsBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ProfileSettingsBinding(
    bindingComponent,
    root,
    bindings[6] as SwitchFormCell,
    bindings[10] as ConstraintLayout,
    bindings[14] as TextView,
    bindings[3] as SwitchFormCell,
    bindings[7] as ConstraintLayout,
    bindings[9] as TextView,
    bindings[8] as TextView,
    bindings[13] as ConstraintLayout,
    bindings[12] as SwitchFormCell,
    bindings[5] as TextView,
    bindings[4] as ConstraintLayout,
    bindings[11] as TextView
), ClickListener.Listener {

    /**
     * mapBindings walks root and fills a 39-entry array. Tagged binding views go to slots 0 to 18,
     * and the id-only views listed in sViewsWithIds go to slots 19 to 38.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 39, null, sViewsWithIds)
    )

    /**
     * Bits: 0x1 filterSelection, 0x2 selectFileEnabled, 0x4 logEnabledState, 0x8
     * screenshotEnabled, 0x10 tabSelection, 0x40 view model replaced, 0x80 full refresh. The value
     * starts at -1 (all bits set), and init then narrows it to 0x80 through invalidateAll. Each
     * method that reads or changes the mask does so inside synchronized(this).
     */
    var mDirtyFlags: Long = -1L

    /**
     * These views are held here rather than in the superclass. init fills them from slots 1, 15,
     * 16, 17, 18 and 2 and clears their tags.
     */
    val contentLayout: ConstraintLayout
    val titleText: TextView
    val loginLayout: ConstraintLayout
    val logoutLayout: ConstraintLayout
    val deleteLayout: ConstraintLayout
    val rootLayout: ConstraintLayout

    /**
     * One listener per clickable view. executeBindings attaches them in its 0x80 section, which
     * pairs each view with its id.
     */
    val cacheClickListener: ClickListener
    val screenshotClickListener: ClickListener
    val loginClickListener: ClickListener
    val resetClickListener: ClickListener
    val refreshClickListener: ClickListener
    val backClickListener: ClickListener
    val logoutClickListener: ClickListener
    val storyClickListener: ClickListener
    val deleteClickListener: ClickListener
    val webViewClickListener: ClickListener
    val clearClickListener: ClickListener
    val appClickListener: ClickListener
    val toggleClickListener: ClickListener
    val tabClickListener: ClickListener

    /**
     * Clears the tags that mapBindings used to find each bound view, ties this binding to root,
     * builds the listeners and then asks for a first full bind. The listeners must exist before
     * invalidateAll, because the 0x80 pass attaches them.
     */
    init {
        this.firstSwitch.tag = null
        this.firstContainer.tag = null
        this.firstLabel.tag = null
        (bindings[0] as ScrollView).tag = null
        contentLayout = bindings[1] as ConstraintLayout
        contentLayout.tag = null
        titleText = bindings[15] as TextView
        titleText.tag = null
        loginLayout = bindings[16] as ConstraintLayout
        loginLayout.tag = null
        logoutLayout = bindings[17] as ConstraintLayout
        logoutLayout.tag = null
        deleteLayout = bindings[18] as ConstraintLayout
        deleteLayout.tag = null
        rootLayout = bindings[2] as ConstraintLayout
        rootLayout.tag = null
        this.secondSwitch.tag = null
        this.secondContainer.tag = null
        this.secondLabel.tag = null
        this.thirdLabel.tag = null
        this.thirdContainer.tag = null
        this.thirdSwitch.tag = null
        this.fourthLabel.tag = null
        this.fourthContainer.tag = null
        this.fifthLabel.tag = null
        // setRootTag stores this binding on the root view, so the data binding library can look
        // the binding up from that view later.
        setRootTag(root)
        // each listener reports its own id to onClick
        cacheClickListener = ClickListener(this, 8)
        screenshotClickListener = ClickListener(this, 4)
        loginClickListener = ClickListener(this, 12)
        resetClickListener = ClickListener(this, 11)
        refreshClickListener = ClickListener(this, 5)
        backClickListener = ClickListener(this, 1)
        logoutClickListener = ClickListener(this, 13)
        storyClickListener = ClickListener(this, 6)
        deleteClickListener = ClickListener(this, 14)
        webViewClickListener = ClickListener(this, 2)
        clearClickListener = ClickListener(this, 9)
        appClickListener = ClickListener(this, 7)
        toggleClickListener = ClickListener(this, 3)
        tabClickListener = ClickListener(this, 10)
        // This only schedules a rebind through requestRebind; views show their layout defaults
        // until executeBindings runs.
        invalidateAll()
    }

    /**
     * Stores the model and sets bit 0x40, which every section mask in executeBindings includes. A
     * new model, or null, therefore refreshes all model-driven views. The id 24 given to
     * notifyPropertyChanged is the same id that setVariable accepts.
     */
    override fun setViewModel(viewModel: ProfileSettingsViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or (1L shl 6)
        }
        notifyPropertyChanged(24)
        requestRebind()
    }

    /**
     * Each branch reads mViewModel once and does nothing when it is null. Ids 6 and 7 share one
     * action, as do ids 10 and 11. Clicks always act on the model current at click time, not on
     * the one present when the listeners were attached.
     */
    override fun onClick(view: View, id: Int) {
        // A fixed zero, stored as the popup count in branch 3 and used as the second element of
        // the pair in branch 13.
        val popupCount: Int = 0
        when (id) {
            1 -> {
                val model = mViewModel
                if (model != null) {
                    model.backClicked.value = true
                }
            }
            2 -> {
                val model = mViewModel
                if (model != null) {
                    model.webViewSettingsClicked.value = true
                }
            }
            // Flips screenshotEnabled. The new value is true only when the old one is exactly
            // false, so null becomes false, the same as true. The result is copied into
            // screenshotSettings and, if its preferences are initialized, stored under
            // SCREENSHOT_TOGGLE. Turning the setting off also resets SCREENSHOT_POPUP_COUNT to 0.
            // The switch itself is updated later, through the slot 3 registration.
            3 -> {
                val model = mViewModel
                if (model != null) {
                    val screenshotEnabled = model.screenshotEnabled
                    val current = screenshotEnabled.value
                    screenshotEnabled.value = current == false
                    val enabled = screenshotEnabled.value == true
                    val settings = model.screenshotSettings
                    settings.screenshotEnabled = enabled
                    val enabledNow = screenshotEnabled.value == true
                    val preferences = settings.preferences
                    if (preferences.isInitialized) {
                        preferences.put(enabledNow, "SCREENSHOT_TOGGLE")
                        if (!enabledNow) {
                            preferences.put(popupCount, "SCREENSHOT_POPUP_COUNT")
                        }
                    }
                }
            }
            4 -> {
                val model = mViewModel
                if (model != null) {
                    model.tabSelectionClicked.value = true
                }
            }
            // This calls into the model instead of writing a LiveData, so any state change it
            // makes reaches the view only through the observed selectFileEnabled or another
            // registered field.
            5 -> {
                val model = mViewModel
                if (model != null) {
                    model.onSelectFileSwitchClicked()
                }
            }
            // Writes true when the default content has no contentId and false otherwise. The write
            // happens on every click, even when the value stays the same.
            6 -> {
                val model = mViewModel
                if (model != null) {
                    model.defaultContentClicked.value = model.sacDefaultSettings.content.contentId == null
                }
            }
            7 -> {
                val model = mViewModel
                if (model != null) {
                    model.defaultContentClicked.value = model.sacDefaultSettings.content.contentId == null
                }
            }
            8 -> {
                val model = mViewModel
                if (model != null) {
                    model.filterSelectionClicked.value = true
                }
            }
            9 -> {
                val model = mViewModel
                if (model != null) {
                    model.onLogSwitchClicked()
                }
            }
            10 -> {
                val model = mViewModel
                if (model != null) {
                    model.logSettingsClicked.value = true
                }
            }
            11 -> {
                val model = mViewModel
                if (model != null) {
                    model.logSettingsClicked.value = true
                }
            }
            12 -> {
                val model = mViewModel
                if (model != null) {
                    model.loginClicked.value = true
                }
            }
            // Branches 13 and 14 both request a simulated crash and differ only in the second
            // value: 0 here and 60 in branch 14. Their views are shown only when the feature flag
            // read in executeBindings is on.
            13 -> {
                val model = mViewModel
                if (model != null) {
                    model.simulateWebViewCrash.value = Pair(true, popupCount)
                }
            }
            14 -> {
                val model = mViewModel
                if (model != null) {
                    model.simulateWebViewCrash.value = Pair(true, 60)
                }
            }
            else -> {
            }
        }
    }

    /**
     * True whenever any dirty bit is set, including the 0x80 left by init until the first
     * executeBindings clears it.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Replaces the mask with 0x80 rather than adding the bit. Every section mask in
     * executeBindings contains 0x80, so this one bit recomputes everything and also reattaches the
     * click listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = (1L shl 7).toLong()
        }
        requestRebind()
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, from 0 for
     * filterSelection to 4 for tabSelection, and each handler marks one dirty bit. Returning true
     * tells the framework that a rebind is needed; unknown slots return false.
     */
    override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int
    ): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelFilterSelection(`object` as LiveData<*>?, fieldId)
            1 -> return onChangeViewModelSelectFileEnabled(`object` as MutableLiveData<*>?, fieldId)
            2 -> return onChangeViewModelLogEnabledState(`object` as MutableLiveData<*>?, fieldId)
            3 -> return onChangeViewModelScreenshotEnabled(`object` as MutableLiveData<*>?, fieldId)
            4 -> return onChangeViewModelTabSelection(`object` as LiveData<*>?, fieldId)
        }
        return false
    }

    /**
     * Only fieldId 0, the id a LiveData registration reports for a value change, marks bit 0x1.
     * The four handlers below follow the same pattern with bits 0x2, 0x4, 0x8 and 0x10.
     */
    private fun onChangeViewModelFilterSelection(
        `object`: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x1L
        }
        return true
    }

    private fun onChangeViewModelSelectFileEnabled(
        `object`: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x2L
        }
        return true
    }

    private fun onChangeViewModelLogEnabledState(
        `object`: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x4L
        }
        return true
    }

    private fun onChangeViewModelScreenshotEnabled(
        `object`: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x8L
        }
        return true
    }

    private fun onChangeViewModelTabSelection(
        `object`: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x10L
        }
        return true
    }

    /**
     * Each input's mask is its own bit plus 0x40 and 0x80. The first half computes values for the
     * sections whose mask matches, and the second half writes those same sections into views. With
     * a null model, a matched section writes false, an empty string or null into its views.
     */
    override fun executeBindings() {
        var showWebviewSettings = false
        var showLogSettings = false
        var storyVisible = false
        var filterStringValue: String? = null
        var tabTypeValue: String? = null
        var defaultNameValue: String? = null
        var sACDefaultSettingsAvailableStory: String? = null
        var logEnabledStateValue = false
        var safeUnboxLogEnabledStateValue = false
        var isModelOnline = false
        var currentFlags: Long
        // Taking and clearing the mask in one locked step means a change that arrives during the
        // bind sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            currentFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }

        val hasViewModel = mViewModel

        // 0xDF is the union of every section mask, so nothing is computed when none of those bits
        // is set.
        if ((currentFlags and 0x000000DFL) != 0L) {

            if ((currentFlags and 0x000000C1L) != 0L) {

                // a new LiveData holding the text for the current filter type
                var viewModelFilterSelection: MutableLiveData<String>? = null
                if (hasViewModel != null) {
                    val context: Context = hasViewModel.getApplication<Application>()
                    val filterType: FilterType? = hasViewModel.filterSelection.value
                    val filterCase = if (filterType == null) {
                        -1
                    } else {
                        // Example: FilterType.SharedWithMe maps to case 2 and the second string
                        // resource. A null selection maps to -1, which gives an empty string.
                        when (filterType) { FilterType.All -> 1; FilterType.SharedWithMe -> 2; FilterType.OwnedByMe -> 3; FilterType.AdminDefault -> 4 }
                    }
                    val filterText = when (filterCase) {
                        1 -> context.getString(2131951686)
                        2 -> context.getString(2131952395)
                        3 -> context.getString(2131952273)
                        4 -> context.getString(2131951677)
                        else -> ""
                    }
                    // A fresh LiveData holding the text is built on every pass, while the
                    // registration in slot 0 points at filterSelection itself, so a change to
                    // filterSelection sets bit 0x1 and reruns this section.
                    viewModelFilterSelection = MutableLiveData(filterText)
                }

                // With no model this registers null in slot 0, dropping any earlier observer so
                // that a previous model no longer triggers rebinds.
                updateLiveDataRegistration(0, hasViewModel?.filterSelection)

                if (viewModelFilterSelection != null) {
                    filterStringValue = viewModelFilterSelection.value
                }
            }
            // Both outputs carry the same value, with null counted as false. It sets firstSwitch
            // and decides whether secondContainer is shown.
            if ((currentFlags and 0x000000C2L) != 0L) {

                var viewModelSelectFileEnabled: MutableLiveData<Boolean?>? =
                    null
                if (hasViewModel != null) {
                    viewModelSelectFileEnabled = hasViewModel.selectFileEnabled
                }

                updateLiveDataRegistration(1, viewModelSelectFileEnabled)

                var selectFileEnabledGetValue: Boolean? = null
                if (viewModelSelectFileEnabled != null) {
                    selectFileEnabledGetValue = viewModelSelectFileEnabled.value
                }

                storyVisible = safeUnbox(selectFileEnabledGetValue)
                showWebviewSettings = selectFileEnabledGetValue ?: false
            }
            // Covers only bits 0x40 and 0x80. sacDefaultSettings and the feature flag are read
            // directly, not observed, so changes to them appear only after setViewModel or
            // invalidateAll.
            if ((currentFlags and 0x000000C0L) != 0L && hasViewModel != null) {

                val sACDefaultSettings = hasViewModel.sacDefaultSettings
                val sACDefaultSettingsAvailableValue = sACDefaultSettings.content.name

                // Label choice: an empty or null name gives one string. A type of STORY with a
                // subType of APPLICATION, both ignoring case, gives a second string. Anything else
                // gives a third, and an exact STORY type also has content.type overwritten.
                if (!sACDefaultSettingsAvailableValue.isNullOrEmpty()) {

                    if (sACDefaultSettings.content.type.equals("STORY", ignoreCase = true) &&
                        sACDefaultSettings.content.subType.equals("APPLICATION", ignoreCase = true)
                    ) {
                        sACDefaultSettingsAvailableStory = SACApplication.appContext.getString(2131951691)
                    } else if (sACDefaultSettings.content.type == "STORY") {
                        // Writes back into the view model's own settings object as a side effect
                        // of binding, so later reads of content.type see the string rather than
                        // STORY.
                        sACDefaultSettings.content.type = SACApplication.appContext.getString(2131952419)
                        sACDefaultSettingsAvailableStory = SACApplication.appContext.getString(2131952419)
                    } else {
                        sACDefaultSettingsAvailableStory = SACApplication.appContext.getString(2131952419)
                    }
                } else {
                    sACDefaultSettingsAvailableStory = SACApplication.appContext.getString(2131952375)
                }

                defaultNameValue = hasViewModel.sacDefaultSettings.content.name
                // showLogSettings decides whether the logout and delete layouts are shown; those
                // layouts carry listeners 13 and 14.
                showLogSettings = FeatureFlags.isEnabled("FEATURE_SIMULATE_WEBVIEW_CRASH")
            }
            // logEnabledState drives both thirdContainer visibility and thirdSwitch, with null
            // counted as false for each.
            if ((currentFlags and 0x000000C4L) != 0L) {

                var viewModelLogEnabledState: MutableLiveData<Boolean>? =
                    null
                if (hasViewModel != null) {
                    viewModelLogEnabledState = hasViewModel.logEnabledState
                }

                updateLiveDataRegistration(2, viewModelLogEnabledState)

                var viewModelLogEnabledStateGetValue: Boolean? = null
                if (viewModelLogEnabledState != null) {
                    viewModelLogEnabledStateGetValue = viewModelLogEnabledState.value
                }

                logEnabledStateValue = viewModelLogEnabledStateGetValue ?: false
                safeUnboxLogEnabledStateValue = safeUnbox(viewModelLogEnabledStateGetValue)
            }
            // isModelOnline is screenshotEnabled with null counted as false, and it goes to
            // secondSwitch.
            if ((currentFlags and 0x000000C8L) != 0L) {

                var viewModelScreenshotEnabled: MutableLiveData<Boolean?>? = null
                if (hasViewModel != null) {
                    viewModelScreenshotEnabled = hasViewModel.screenshotEnabled
                }

                updateLiveDataRegistration(3, viewModelScreenshotEnabled)

                var viewModelScreenshotEnabledGetValue: Boolean? = null
                if (viewModelScreenshotEnabled != null) {
                    viewModelScreenshotEnabledGetValue = viewModelScreenshotEnabled.value
                }

                isModelOnline = viewModelScreenshotEnabledGetValue ?: false
            }
            // Same shape as the filter section: a new LiveData carries the label for the tab type,
            // while slot 4 observes tabSelection itself. Example: TabType.Files becomes 2 and the
            // second tab string. TabType.AdminDefault passes the same resource id as
            // FilterType.AdminDefault.
            if ((currentFlags and 0x000000D0L) != 0L) {

                // a new LiveData holding the text for the current tab type
                var viewModelTabSelection: MutableLiveData<String>? = null
                if (hasViewModel != null) {
                    val context: Context = hasViewModel.getApplication<Application>()
                    val tabType: TabType? = hasViewModel.tabSelection.value
                    val stringId = if (tabType != null) {
                        when (tabType) { TabType.Home -> 1; TabType.Files -> 2; TabType.Catalog -> 3; TabType.AdminDefault -> 4 }
                    } else {
                        -1
                    }
                    val tabText = when (stringId) {
                        1 -> context.getString(2131952001)
                        2 -> context.getString(2131951942)
                        3 -> context.getString(2131951777)
                        4 -> context.getString(2131951677)
                        else -> ""
                    }
                    viewModelTabSelection = MutableLiveData(tabText)
                }

                updateLiveDataRegistration(4, hasViewModel?.tabSelection)

                if (viewModelTabSelection != null) {
                    tabTypeValue = viewModelTabSelection.value
                }
            }
        }
        // Listeners are attached only on a full refresh; setViewModel does not reattach them.
        // Pairs of view and id: firstSwitch 5, firstContainer 8, firstLabel 11, contentLayout 1,
        // loginLayout 12, logoutLayout 13, deleteLayout 14, rootLayout 2, secondSwitch 3,
        // secondContainer 6, thirdLabel 7, thirdContainer 10, thirdSwitch 9, fourthContainer 4.
        if ((currentFlags and 0x00000080L) != 0L) {

            this.firstSwitch.setOnClickListener(this.refreshClickListener)
            this.firstContainer.setOnClickListener(this.cacheClickListener)
            this.firstLabel.setOnClickListener(this.resetClickListener)
            this.contentLayout.setOnClickListener(this.backClickListener)
            this.loginLayout.setOnClickListener(this.loginClickListener)
            this.logoutLayout.setOnClickListener(this.logoutClickListener)
            this.deleteLayout.setOnClickListener(this.deleteClickListener)
            this.rootLayout.setOnClickListener(this.webViewClickListener)
            this.secondSwitch.setOnClickListener(this.toggleClickListener)
            this.secondContainer.setOnClickListener(this.storyClickListener)
            this.thirdLabel.setOnClickListener(this.appClickListener)
            this.thirdContainer.setOnClickListener(this.tabClickListener)
            this.thirdSwitch.setOnClickListener(this.clearClickListener)
            this.fourthContainer.setOnClickListener(this.screenshotClickListener)

        }
        if ((currentFlags and 0x000000C2L) != 0L) {

            this.firstSwitch.setValue(showWebviewSettings)
            setVisible(this.secondContainer, storyVisible)
        }
        // titleText and loginLayout are hidden on every pass of this section. secondLabel gets the
        // chosen description, and thirdLabel gets the raw content name, which may be null.
        if ((currentFlags and 0x000000C0L) != 0L) {

            setVisible(this.titleText, false)
            setVisible(this.loginLayout, false)
            setVisible(this.logoutLayout, showLogSettings)
            setVisible(this.deleteLayout, showLogSettings)
            TextViewBindingAdapter.setText(this.secondLabel, sACDefaultSettingsAvailableStory)
            TextViewBindingAdapter.setText(this.thirdLabel, defaultNameValue)
        }
        if ((currentFlags and 0x000000C8L) != 0L) {

            this.secondSwitch.setValue(isModelOnline)
        }
        if ((currentFlags and 0x000000C4L) != 0L) {

            setVisible(this.thirdContainer, safeUnboxLogEnabledStateValue)
            this.thirdSwitch.setValue(logEnabledStateValue)
        }
        if ((currentFlags and 0x000000D0L) != 0L) {

            TextViewBindingAdapter.setText(this.fourthLabel, tabTypeValue)
        }
        // Runs for bit 0x1, 0x40 or 0x80. With no model, filterStringValue stays null, and that
        // null is what is set on fifthLabel.
        if ((currentFlags and 0x000000C1L) != 0L) {

            TextViewBindingAdapter.setText(this.fifthLabel, filterStringValue)
        }
    }

    /**
     * Maps the layout ids of views that have no binding expression to slots 19 to 38, so that
     * mapBindings still stores them in the array. The map is built once for the class and shared
     * by every instance.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.lf_list, 19)
            sViewsWithIds.put(R.id.icnBack, 20)
            sViewsWithIds.put(R.id.headerLabel, 21)
            sViewsWithIds.put(R.id.profile_settings_login, 22)
            sViewsWithIds.put(R.id.firstContainer, 23)
            sViewsWithIds.put(R.id.textView8, 24)
            sViewsWithIds.put(R.id.screenshotOption, 25)
            sViewsWithIds.put(R.id.secondSwitch, 26)
            sViewsWithIds.put(R.id.secondLabel, 27)
            sViewsWithIds.put(R.id.textView7, 28)
            sViewsWithIds.put(R.id.story_container, 29)
            sViewsWithIds.put(R.id.thirdSwitch, 30)
            sViewsWithIds.put(R.id.tab_container, 31)
            sViewsWithIds.put(R.id.tabLabel, 32)
            sViewsWithIds.put(R.id.t, 33)
            sViewsWithIds.put(R.id.selectFilesFormCell, 34)
            sViewsWithIds.put(R.id.fourthSwitch, 35)
            sViewsWithIds.put(R.id.cellApplication, 36)
            sViewsWithIds.put(R.id.Trace, 37)
            sViewsWithIds.put(R.id.bar, 38)
        }
    }

    /**
     * Only variable id 24, the same id that setViewModel notifies, is accepted; any other id
     * returns false and changes nothing. A non-null value of another type fails the cast with
     * ClassCastException.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (24 == variableId) {
            setViewModel(variable as ProfileSettingsViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }
}
