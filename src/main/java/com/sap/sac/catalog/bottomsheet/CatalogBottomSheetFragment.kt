/*
 * Shows the links of one catalog card in a bottom sheet and opens whichever one is chosen.
 * onCreateView pulls dependencies from the app component, builds the toolbar and list, sets up the
 * sheet behaviour and gets an activity-scoped CatalogViewModel. It then observes two of that view
 * model's LiveData values. The list observer keeps only the entries that carry this card's name
 * and either shows them or, for a single accessible entry, selects it at once. The selection
 * observer then opens the item by its resource type, dismisses the sheet and clears the selection.
 */
package com.sap.sac.catalog.bottomsheet

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sap.epm.fpa.R
import com.sap.sac.catalog.CatalogAdapter
import com.sap.sac.catalog.CatalogListItem
import com.sap.sac.catalog.CatalogViewModel
import com.sap.sac.discovery.addBottomDivider
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.story.SACStoryURLModel
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import app.databinding.ToolbarRecyclerBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.jalmemex.JalmeMex
import app.usage.UsageTrackingStore

/**
 * catalogItem supplies the name that filters the shared list and the accessibility flag that
 * decides whether a lone entry opens without showing the sheet.
 */
class CatalogBottomSheetFragment(
    val catalogItem: CatalogListItem,
    private val catalogListAdapter: CatalogAdapter,
) :
    BottomSheetDialogFragment() {

    /** Gives the rows of the sheet the fragment they act on. */
    fun interface BottomSheetClickListener {
        /**
         * The sheet's adapter is built with a lambda that returns this fragment, so its rows reach
         * the fragment only through this call.
         */
        fun getFragment(): CatalogBottomSheetFragment
    }

    /**
     * Every lateinit field below is assigned in onCreateView and must not be read before that
     * runs.
     */
    lateinit var bottomSheetAdapter: BottomSheetItemAdapter
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    lateinit var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback
    /**
     * One shared options object: each tracking call resets it before filling it, so values from an
     * earlier event never carry over.
     */
    lateinit var usageTrackingOptions: UsageTrackingStore
    lateinit var binding: ToolbarRecyclerBinding
    lateinit var catalogViewModel: CatalogViewModel
    lateinit var sacViewModelFactory: ViewModelFactory
    lateinit var jalmeMex: JalmeMex
    lateinit var usageTrackingManager: UsageTrackingManager


    private fun createBrowserAppChooser(linkURL: String) {
        // When createBrowserChooserIntent returns null, run is skipped and nothing opens.
        jalmeMex.createBrowserChooserIntent(
            SACApplication.appContext,
            Intent(Intent.ACTION_VIEW, Uri.parse(linkURL))
        )?.run {
            // The activity is started from the application context rather than an Activity, which
            // Android only allows with FLAG_ACTIVITY_NEW_TASK.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            SACApplication.appContext.startActivity(this)
        }
    }

    private suspend fun navigateToExternalContent(link: String) {
        // Resolves the resource id to a URL through the view model before handing it to the
        // browser chooser.
        val url = catalogViewModel.getResourceDetailsFromResourceId(link)
        val urlString = url ?: ""
        createBrowserAppChooser(urlString)
    }

    private fun navigateToStoryOrApp(bottomSheetItem: BottomSheetItem) {
        findNavController().apply {
            val args = Bundle().apply {
                // The story screen reads its target from the "story_url" argument, built from the
                // item's id, subtypes and isStory2 flag with null as the second value.
                putSerializable(
                    "story_url",
                    SACStoryURLModel(bottomSheetItem.resourceId, null, bottomSheetItem.resourceSubTypes, bottomSheetItem.isStory2)
                )
            }
            navigate(R.id.story_fragment, args, null)
        }
    }

    private fun trackOpenCatalogBottomSheet(): Job {
        // The job runs on the IO dispatcher and is never awaited, so tracking does not hold up the
        // UI.
        return CoroutineScope(Dispatchers.IO).launch {
            usageTrackingOptions.apply {
                reset()
                put("viewType", "BottomSheet")
                put(
                    "number of other links",
                    (bottomSheetAdapter.items.size - 1).toString()
                )
                usageTrackingManager.logEvent(
                    "Open Resource Dialog in view mode",
                    "Catalog",
                    values,
                    true
                )
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setStyle must run before super.onCreateDialog so that the new dialog picks up the style.
        setStyle(STYLE_NO_FRAME, R.style.CardView_Light)
        return super.onCreateDialog(savedInstanceState)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (SACApplication.instance.appComponent as SacComponent).apply {
            sacViewModelFactory = viewModelFactoryProvider.get()
            jalmeMex = userDataProvider.get()
            this@CatalogBottomSheetFragment.usageTrackingManager = usageTrackingManagerProvider.get()
            usageTrackingOptions = usageTrackingUtilsProvider.get()
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.catalog_bottom_sheet, container, false)
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_close_24dp)
            setTitle(R.string.select_link)

            setNavigationOnClickListener {
                // Hiding the sheet also fires the STATE_HIDDEN callback, which dismisses the
                // dialog.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                dismiss()
            }
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            bottomSheetAdapter = BottomSheetItemAdapter { this@CatalogBottomSheetFragment }
            adapter = bottomSheetAdapter
        }

        bottomSheetBehavior = BottomSheetBehavior.from(binding.firstFrame)
        // The sheet starts expanded, can be hidden, and with isFitToContents false it can sit at
        // heights other than its content's.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.isFitToContents = false
        bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Every path that hides the sheet (close button, auto-open) ends the dialog here.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog?.dismiss()
                }
            }
        }
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
        // The view model is scoped to the activity, so its list and selection are shared beyond
        // this sheet.
        catalogViewModel = ViewModelProvider(
            requireActivity(),
            sacViewModelFactory
        )[CatalogViewModel::class.java]
        binding.lifecycleOwner = viewLifecycleOwner

        binding.recyclerView.addBottomDivider()

        catalogViewModel.bottomSheetItems.observe(viewLifecycleOwner) { onCatalogListChanged(it) }

        // Observed with the fragment as owner, unlike the list, so this observer stays attached
        // until the fragment itself is destroyed.
        catalogViewModel.selectedBottomSheetItem.observe(this) { onBottomSheetItemChanged(it) }

        (dialog as BottomSheetDialog).behavior.peekHeight =
            resources.displayMetrics.heightPixels * 40 / 100
        return binding.root
    }

    fun onCatalogListChanged(bottomSheetItems: List<*>?) {
            if (bottomSheetItems != null) {
                // Every entry of a card carries the card's name; its links follow its own entry.
                val filteredItems = bottomSheetItems.filterIsInstance<BottomSheetItem>().filter { it.catalogName == catalogItem.name }

                // A single entry on an accessible card opens directly: writing the selection hands
                // it to onBottomSheetItemChanged through the observer registered above.
                if (filteredItems.size == 1 && catalogItem.isAccessible) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                    catalogViewModel.selectedBottomSheetItem.value = filteredItems[0]
                } else {
                    bottomSheetAdapter.items = filteredItems
                    bottomSheetAdapter.notifyDataSetChanged()
                }
                trackOpenCatalogBottomSheet()
            }
            // Runs even when the list is null, stretching the list to at least the full screen
            // height.
            binding.recyclerView.minimumHeight = resources.displayMetrics.heightPixels
    }

    fun onBottomSheetItemChanged(selectedItem: BottomSheetItem?) {
            selectedItem?.let { item ->
                catalogViewModel.enabled = true
                // Ordinal 2 opens the resource as external content, ordinal 8 opens the link in a browser
                when (item.resourceTypes.ordinal) {
                        2 -> {
                            // The coroutine is not tied to the fragment, so it keeps running after
                            // dismiss below.
                            CoroutineScope(Dispatchers.Main).launch {
                                catalogViewModel.sendNotifyClientAction(item.resourceId)
                                navigateToExternalContent(item.resourceId)
                            }
                        }
                        8 -> createBrowserAppChooser(item.resourceId)
                        else -> navigateToStoryOrApp(item)
                    }
                // Setting the selection to null is needed because LiveData replays its last value
                // to new observers. Without it, a later sheet would reopen this item. The null
                // value is then ignored by let.
                dismiss()
                catalogViewModel.selectedBottomSheetItem.value = null
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback so the behaviour no longer calls into this fragment after it is
        // destroyed.
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // After the base handling, the dialog passed in is also dismissed directly.
        dialog.dismiss()
    }

    companion object {
        /** The selection handler under the name the observer classes call it by. */
        @JvmStatic
        fun onBottomSheetItemChanged(fragment: CatalogBottomSheetFragment?, item: BottomSheetItem?): Any =
            fragment!!.onBottomSheetItemChanged(item)
    }
}
