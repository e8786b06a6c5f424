/*
 * Shows the details screen for one catalog entry passed in the launching intent: a header, an
 * image carousel with page dots, a tags grid, a list of other links, a facet list and a favorite
 * toggle in the toolbar. onCreate reads the parcelable item and facet list, binds them, and loads
 * details and image ids through CatalogDetailsViewModel in a main-thread coroutine. It then wires
 * LiveData observers that feed the three RecyclerView adapters. Opening the header or a link
 * either hands an ACTION_VIEW intent to jalmeMex.resolveIntent or finishes and navigates to
 * sacStoryFragment with a SACStoryURLModel. networkObserver, added in onCreate and removed in
 * onDestroy, dims and disables the favorite button while the observed flag is false.
 */
package com.sap.sac.catalog.details

import android.animation.Animator
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.net.toUri
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity
import com.sap.sac.catalog.CatalogListItem
import com.sap.sac.catalog.CatalogResourceTypes
import com.sap.sac.catalog.CatalogViewModel
import com.sap.sac.catalog.filters.CatalogFacet
import com.sap.sac.catalog.service.CatalogLibManager
import com.sap.sac.catalog.utils.CatalogUtils
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.discovery.RecyclerViewUtils
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.story.SACStoryURLModel
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import app.databinding.CatalogFragmentBinding
import app.di.ViewModelFactory
import app.jalmemex.JalmeMex as UniversalLinks
import logging.LoggerProvider
import app.scheduling.timeout.ActivityHelper
import app.usage.UsageTrackingStore

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray

/**
 * Activity for a single catalog entry; most state is lateinit and is filled in onCreate or
 * onCreateOptionsMenu, so members that read it must run after those.
 */
class CatalogDetailsActivity : SACBaseActivity() {

    /** Gives the rows of the links list the activity they act on. */
    fun interface ActivityListener {
        fun getActivity(): CatalogDetailsActivity
    }

    /**
     * Starts the tags grid at one row; catalogTags adds to the current value on each tags update
     * and writes the result back into the layout manager.
     */
    private var defaultTagsSpanCount: Int = 1
    lateinit var catalogDetailsViewModel: CatalogDetailsViewModel
    lateinit var catalogListViewModel: CatalogViewModel
    lateinit var catalogDetailsAdapter: CatalogDetailsAdapter
    lateinit var catalogTagsAdapter: TagsAdapter
    private lateinit var detailsFacetListAdapter: FacetAdapter
    lateinit var usageTrackingOptions: UsageTrackingStore
    lateinit var usageTrackingManager: UsageTrackingManager
    /**
     * Image ids of the entry's image collection; only assigned when imageCollectionId is
     * non-empty, which is also the only case in which addPageDots reads it.
     */
    private lateinit var imageList: ArrayList<String>
    lateinit var catalogListItem: CatalogListItem
    lateinit var adapter: ImagesAdapter
    private lateinit var viewPager2: ViewPager2
    lateinit var catalogLibManager: CatalogLibManager
    lateinit var catalogUtils: CatalogUtils
    lateinit var lottieAnimationView: LottieAnimationView
    lateinit var jalmeMex: UniversalLinks
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Expects its sender to be an ObservableBoolean: true makes the favorite button clickable at
     * full opacity, false makes it unclickable at half opacity. The isInitialized checks skip the
     * change when the flag fires before onCreateOptionsMenu has created the button.
     */
    private val networkObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            if ((sender as ObservableBoolean).get()) {
                if (this@CatalogDetailsActivity::lottieAnimationView.isInitialized) {
                    lottieAnimationView.isClickable = true
                    lottieAnimationView.alpha = 1f
                }
            } else {
                if (this@CatalogDetailsActivity::lottieAnimationView.isInitialized) {
                    lottieAnimationView.isClickable = false
                    lottieAnimationView.alpha = 0.5f
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first because viewModelFactory and the other lateinit services are read
        // from the ViewModelProvider lookups onward.
        SACApplication.instance.sacComponent.inject(this)
        LoggerProvider.sLogger.log("Navigating to catalog details screen", CatalogDetailsActivity::class.java)
        val binding: CatalogFragmentBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_enhanced_catalog_screen
        )
        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        setTitle(R.string.catalogBtn)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)

        catalogDetailsViewModel = ViewModelProvider(this, viewModelFactory)[CatalogDetailsViewModel::class.java]
        catalogListViewModel = ViewModelProvider(this, viewModelFactory)[CatalogViewModel::class.java]

        val catalogList: CatalogListItem?
        val catalogFacetList: ArrayList<CatalogFacet>?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            catalogList = intent.extras?.getParcelable("catalogListItem", CatalogListItem::class.java)
            catalogFacetList = intent.getParcelableArrayListExtra("catalogFacetsListDetails", CatalogFacet::class.java)
        } else {
            catalogList = intent.extras?.getParcelable("catalogListItem")
            catalogFacetList = intent.getParcelableArrayListExtra("catalogFacetsListDetails")
        }
        val headerLayout = binding.headerLayout
        if (catalogList != null) {
            catalogListItem = catalogList
            binding.setDetailsItem(catalogDetailsViewModel)
            binding.setCatalogItem(catalogListItem)
            // An inaccessible entry gets a dimmed, unclickable header; openCatalogItem checks
            // isAccessible again, so a click that still arrives does nothing.
            if (!catalogListItem.isAccessible) {
                headerLayout.alpha = 0.5f
                headerLayout.isClickable = false
            } else {
                headerLayout.alpha = 1.0f
                headerLayout.isClickable = true
            }
            binding.lifecycleOwner = this

            val footerLayout = binding.footerLayout
            // Draws the footer above its overlapping siblings in the same parent.
            footerLayout.bringToFront()

            var storyUrlList: List<String> = emptyList()
            // The coroutine runs on the main thread and withContext suspends until the view model
            // is initialised and the image ids are fetched, so the carousel code after it always
            // sees the finished storyUrlList.
            MainScope().launch {
                withContext(Dispatchers.Main) {
                    catalogDetailsViewModel.initializeCatalogDetails(catalogListItem)

                    if (!catalogListItem.imageCollectionId.isNullOrEmpty()) {
                        imageList = catalogDetailsViewModel.getListOfImages(catalogListItem.imageCollectionId!!) as ArrayList<String>
                        val serverURL = ConnectionState.getConnection().serverUrl
                        val tenantId = ConnectionState.getConnection().tenantId
                        // One URL per image id, all in the same collection; for ids a and b the
                        // two URLs differ only in the last path segment, and each ends with the
                        // tenant query and scope=Catalog.
                        for (i in imageList.indices) {
                            storyUrlList += listOf("$serverURL/sap/fpa/services/rest/image-service/v1/collections/${catalogListItem.imageCollectionId}/images/${imageList[i]}?tenant=$tenantId&scope=Catalog")
                        }
                    }
                }
                if (!catalogListItem.imageCollectionId.isNullOrEmpty()) {
                    viewPager2 = findViewById(R.id.viewPager2)
                    adapter = ImagesAdapter(storyUrlList)
                    viewPager2.adapter = adapter
                    viewPager2.clipToPadding = false
                    viewPager2.clipChildren = false
                    // The first child of a ViewPager2 is its inner RecyclerView, so this turns off
                    // the overscroll effect of the pages.
                    viewPager2.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
                    // Adds one dot per image, so dot indexes line up with page positions in the
                    // callback below.
                    addPageDots(binding.contentLayout)
                }

                // Highlights the dot of the selected page and resets the previous one
                var lastPage = -1
                binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        if (lastPage != -1) {
                            (binding.contentLayout.getChildAt(lastPage) as ImageView)
                                .setImageResource(R.drawable.page_curr)
                        }
                        (binding.contentLayout.getChildAt(position) as ImageView)
                            .setImageResource(R.drawable.page_sel)
                        lastPage = position
                    }
                })
            }
            // Paired with removeCallback in onDestroy; it is only added when the intent held an
            // item.
            LifecycleFlags.addCallback(networkObserver)
        }

        headerLayout.setOnClickListener {
            openCatalogItem(this)
        }

        val thirdList = binding.thirdList
        thirdList.layoutManager = LinearLayoutManager(thirdList.context)
        // The lambda is the ActivityListener, so each row of the links list can reach this
        // activity through getActivity().
        catalogDetailsAdapter = CatalogDetailsAdapter { this }
        thirdList.adapter = catalogDetailsAdapter
        // A horizontal staggered grid whose span count is the number of tag rows; it starts at
        // defaultTagsSpanCount and catalogTags raises it.
        val gridLayoutManager = StaggeredGridLayoutManager(defaultTagsSpanCount, StaggeredGridLayoutManager.HORIZONTAL)
        gridLayoutManager.reverseLayout = false
        // Throws if called while the grid is in a layout or scroll pass, so the span and gap
        // changes below are made outside those passes.
        gridLayoutManager.assertNotInLayoutOrScroll(null)
        // Sets gap strategy 2 and requests a new layout only when the manager is not already using
        // it.
        if (2 != gridLayoutManager.gapStrategy) {
            gridLayoutManager.gapStrategy = 2
            gridLayoutManager.requestLayout()
        }
        val secondList = binding.secondList
        secondList.layoutManager = gridLayoutManager
        catalogTagsAdapter = TagsAdapter()
        secondList.adapter = catalogTagsAdapter

        catalogDetailsViewModel.tags.observe(this) { d1 ->
            catalogTags(binding, d1)
        }
        RecyclerViewUtils.configure(thirdList)

        catalogDetailsViewModel.catalogDetailsItems.observe(this) { e1 ->
            catalogDetailsItems(binding, e1)
        }
        val firstList = binding.firstList
        val facetLayoutManager = LinearLayoutManager(firstList.context)
        firstList.layoutManager = facetLayoutManager
        detailsFacetListAdapter = FacetAdapter()
        // The facets extra must be present, since the non-null assertion throws when the intent
        // did not carry it.
        detailsFacetListAdapter.facets = catalogFacetList!!
        detailsFacetListAdapter.notifyDataSetChanged()
        firstList.adapter = detailsFacetListAdapter

        // Each new filter array rebuilds the visible facet list from catalogFacetList; a null
        // array fails the assertion.
        catalogDetailsViewModel.facetFilters.observe(this) { array ->
            filterFacetsForDetailsClicked(array!!, binding, catalogFacetList)
        }

        // catalogDetails sets selectedItem back to null after acting, and the null value is
        // ignored, so the reset does not trigger a second navigation.
        catalogDetailsViewModel.selectedItem.observe(this) { f ->
            catalogDetails(f)
        }

        // Adding Details story Analytics
        trackOpenCatalogDetails()
    }

    /**
     * Runs on the IO dispatcher; the shared options store is cleared before viewType is added, so
     * options left from an earlier event are not sent with this one.
     */
    private fun trackOpenCatalogDetails() {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            usageTrackingOptions.clear()
            usageTrackingOptions.add("viewType", "Detail")
            usageTrackingManager.trackEvent(
                "Open Resource Dialog in view mode",
                "Catalog",
                usageTrackingOptions.options,
                true
            )
        }
    }

    /**
     * Each dot's id and child index equal its image index, and every dot starts with the
     * unselected drawable until onPageSelected highlights one.
     */
    private fun addPageDots(layout: LinearLayout) {
        for (i in imageList.indices) {
            val circle = ImageView(SACApplication.appContext.applicationContext)
            circle.id = i
            circle.setPadding(10, 10, 10, 10)
            circle.setImageResource(R.drawable.page_curr)
            layout.addView(circle)
        }
    }

    /**
     * Does nothing for an inaccessible entry. External content opens the view model's shareLink
     * through jalmeMex; any other type finishes this activity and navigates the main nav host to
     * the story screen with the entry's id, subtype and isStory2 flag.
     */
    private fun openCatalogItem(activity: CatalogDetailsActivity) {
        if (activity.catalogListItem.isAccessible) {
            if (activity.catalogListItem.resourceType == CatalogResourceTypes.EXTERNALCONTENT) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(activity.catalogDetailsViewModel.shareLink.value)
                )
                val finalIntent: Intent? = activity.jalmeMex.resolveIntent(SACApplication.appContext, intent)
                activity.finish()
                finalIntent?.let {
                    // Assignment replaces any flags the resolved intent already had with
                    // FLAG_ACTIVITY_NEW_TASK alone.
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(finalIntent)
                }
            } else {
                // Set before finishing, so the catalog list view model holds it when navigation to
                // the story happens.
                activity.catalogListViewModel.isEnabled = true
                activity.finish()
                val navController = activity.findNavController(R.id.nav_host_fragment_main)
                val bundle = Bundle()
                bundle.putSerializable(
                    "story_url", SACStoryURLModel(
                        activity.catalogListItem.resourceId, null, activity.catalogListItem.resourceSubType, activity.catalogListItem.isStory2
                    )
                )
                navController.navigate(R.id.sacStoryFragment, bundle)
            }
        }
    }

    /** A link of the list was chosen (the selectedItem observer). */
    fun handleDetailsResult(item: CatalogDetailsListItem?) = catalogDetails(item)

    /**
     * A link of type EMPTY is treated as an external address: its resourceId is parsed as a URI
     * and resolved like external content. Any other type opens the story screen with the link's
     * subtype and isStory2 flag. A null item is ignored.
     */
    private fun catalogDetails(f: CatalogDetailsListItem?) {
        if (f != null) {
            if (f.resourceTypes == CatalogResourceTypes.EMPTY) {
                val intent = Intent(Intent.ACTION_VIEW, f.resourceId.toUri())
                val finalIntent: Intent? = jalmeMex.resolveIntent(SACApplication.appContext, intent)
                finish()
                finalIntent?.let {
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(finalIntent)
                }
            } else {
                catalogListViewModel.isEnabled = true
                finish()
                val navController = findNavController(R.id.nav_host_fragment_main)
                val bundle = Bundle()
                bundle.putSerializable(
                    "story_url", SACStoryURLModel(
                        f.resourceId, null, f.resourceSubTypes, f.isStory2
                    )
                )
                navController.navigate(R.id.sacStoryFragment, bundle)
            }
            catalogDetailsViewModel.selectedItem.value = null
        }
    }

    /**
     * Replaces the whole links list and refreshes every row; the heading gets the count appended,
     * for example three links give the deleveredBy string followed by " (3)".
     */
    private fun catalogDetailsItems(binding: CatalogFragmentBinding, e1: List<CatalogDetailsListItem>) {
        LoggerProvider.sLogger.log("Catalog Details other links list loaded", this::class.java)
        catalogDetailsAdapter.items = e1
        catalogDetailsAdapter.notifyDataSetChanged()
        val extraView = binding.extraView
        extraView.text = SACApplication.appContext.getString(R.string.deleveredBy) + " (${e1.size})"
    }

    /**
     * Tag lengths are summed per row and a new row starts when one tag or the running sum passes
     * 56. For lengths 30, 30 and 10 from one row: 30, then 60, then 60 is over 56, so the span
     * becomes 2 and the sum restarts at 10. A null list leaves the adapter and span count
     * unchanged.
     */
    private fun catalogTags(binding: CatalogFragmentBinding, d1: List<CatalogTagsListItem>?) {
        var charactersPerColumn = 0
        if (d1 != null) {
            // Adds a span whenever a tag or the tags collected so far exceed 56 characters
            for (i in d1.indices) {
                if (d1[i].tag.length > 56 || charactersPerColumn > 56) {
                    defaultTagsSpanCount++
                    charactersPerColumn = 0
                }
                charactersPerColumn += d1[i].tag.length
            }
            catalogTagsAdapter.tags = d1
            catalogTagsAdapter.notifyDataSetChanged()
            val layoutManager = binding.secondList.layoutManager
            val staggeredGridLayoutManager = layoutManager as StaggeredGridLayoutManager
            staggeredGridLayoutManager.spanCount = defaultTagsSpanCount
        }
    }

    /**
     * A non-empty array hides frameLayout and keeps, in each facet, only the values whose text
     * occurs somewhere in the array's JSON text. Facets left with no values are dropped. An empty
     * array clears the list and shows frameLayout.
     */
    private fun filterFacetsForDetailsClicked(
        array: JSONArray,
        binding: CatalogFragmentBinding,
        list: ArrayList<CatalogFacet>?
    ) {
        if (array.length() > 0) {
            binding.frameLayout.visibility = View.GONE
            val filterList = ArrayList<String>()
            list?.forEach {
                it.values.values.forEach { values ->
                    if (array.toString().indexOf(values) == -1) {
                        filterList.add(values)
                    }
                }
                // Values are removed from the facet objects themselves, and filterList keeps
                // growing across facets, so later facets also lose values collected from earlier
                // ones.
                it.values.values.removeAll(filterList.toList())
            }
            detailsFacetListAdapter.facets = list?.filter { it.values.isNotEmpty() }!!
            detailsFacetListAdapter.notifyDataSetChanged()
        } else {
            detailsFacetListAdapter.facets = emptyList<CatalogFacet>()
            detailsFacetListAdapter.notifyDataSetChanged()
            binding.frameLayout.visibility = View.VISIBLE
        }
    }

    override fun isHandlingNullConnection(): Boolean {
        return false
    }

    /**
     * Unregisters the callback added in onCreate so the flag no longer reaches this activity's
     * button.
     */
    override fun onDestroy() {
        super.onDestroy()
        LifecycleFlags.removeCallback(networkObserver)
    }

    /**
     * Both animations are loaded synchronously from assets. A favorite entry starts on the
     * Disabled composition and any other entry on Enabled, each shown at its first frame. Reads
     * catalogListItem, so it relies on onCreate having found the item.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.favourite, menu)
        lottieAnimationView = menu.findItem(R.id.favorite).actionView as LottieAnimationView
        val disabledFavoriteButtonIconAnimationComposition = LottieCompositionFactory.fromAssetSync(this, "Disabled.json").value
        val enabledFavoriteButtonIconAnimationComposition = LottieCompositionFactory.fromAssetSync(this, "Enabled.json").value

        if (catalogListItem.isFavourite) {
            if (disabledFavoriteButtonIconAnimationComposition != null) {
                lottieAnimationView.setComposition(disabledFavoriteButtonIconAnimationComposition)
            }
        } else {
            if (enabledFavoriteButtonIconAnimationComposition != null) {
                lottieAnimationView.setComposition(enabledFavoriteButtonIconAnimationComposition)
            }
        }
        lottieAnimationView.progress = 0.0f

        lottieAnimationView.setOnClickListener {
            toggleFavorite(disabledFavoriteButtonIconAnimationComposition, enabledFavoriteButtonIconAnimationComposition, it)
        }

        // Applies the same rule as networkObserver to the flag's current value, so the button
        // starts in the right state before any change fires.
        val locked = LifecycleFlags.observableFlag.get()
        lottieAnimationView.isClickable = locked
        lottieAnimationView.alpha = if (locked) 1f else 0.5f
        return true
    }

    /**
     * Flips isFavourite, reports it to the view model and plays the current animation. The button
     * stays unclickable until the animation ends, when the composition for the new state is set
     * and rewound. Example: a non-favorite entry shows Enabled, the click marks it favorite, and
     * at the end Disabled is shown.
     */
    private fun toggleFavorite(
        disabledFavoriteButtonIconAnimationComposition: LottieComposition?,
        enabledFavoriteButtonIconAnimationComposition: LottieComposition?,
        v: View
    ) {
        if (v is LottieAnimationView) {
            v.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    if (catalogListItem.isFavourite) {
                        if (disabledFavoriteButtonIconAnimationComposition != null) {
                            lottieAnimationView.setComposition(disabledFavoriteButtonIconAnimationComposition)
                        }
                    } else {
                        if (enabledFavoriteButtonIconAnimationComposition != null) {
                            lottieAnimationView.setComposition(enabledFavoriteButtonIconAnimationComposition)
                        }
                    }
                    v.progress = 0.0f
                    v.isClickable = true
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }
            })
            // Disabled before the animation starts; onAnimationEnd turns it back on, so a second
            // click cannot flip the state mid-animation.
            v.isClickable = false
            catalogListItem.isFavourite = !catalogListItem.isFavourite
            catalogDetailsViewModel.onFavoriteClicked(catalogListItem)
            v.playAnimation()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on every start, so the up button and the system bar style are applied again after the
     * activity returns from the background.
     */
    override fun onStart() {
        super.onStart()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val window = getWindow()
        if (window != null) {
            ActivityHelper.applySystemBarStyle(window, getWindow(), resources)
        }
    }

    /**
     * The activity's handlers under the names its listener and observer classes call them by.
     */
    companion object {
        /**
         * Each function returns the Unit result of the private method as Any. The list variants
         * keep only elements of the expected type, so elements of other types are dropped.
         * updateFacets copies the list, but the facet objects are shared, so filtering still
         * removes values from the caller's facets.
         */
        @JvmStatic
        fun onDetailsClick(activity: CatalogDetailsActivity, view: View): Any = activity.openCatalogItem(activity)

        @JvmStatic
        fun onFavoriteClick(
            activity: CatalogDetailsActivity,
            disabledComposition: LottieComposition?,
            enabledComposition: LottieComposition?,
            view: View
        ): Any = activity.toggleFavorite(disabledComposition, enabledComposition, view)

        @JvmStatic
        fun updateTags(activity: CatalogDetailsActivity, binding: CatalogFragmentBinding, tags: List<*>?): Any =
            activity.catalogTags(binding, tags?.filterIsInstance<CatalogTagsListItem>())

        @JvmStatic
        fun updateOtherLinks(activity: CatalogDetailsActivity, binding: CatalogFragmentBinding, links: List<*>): Any =
            activity.catalogDetailsItems(binding, links.filterIsInstance<CatalogDetailsListItem>())

        @JvmStatic
        fun updateFacets(activity: CatalogDetailsActivity, binding: CatalogFragmentBinding, list: ArrayList<*>, array: JSONArray): Any =
            activity.filterFacetsForDetailsClicked(array, binding, ArrayList(list.filterIsInstance<CatalogFacet>()))
    }
}
