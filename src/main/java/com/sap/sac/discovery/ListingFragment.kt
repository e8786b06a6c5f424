/*
 * Shows a list of resources, either the top level of the files tab or one folder whose id and name
 * come from the navigation arguments. Dependencies come from the application component in
 * onCreate. onCreateView builds the view model and adapter. onViewCreated starts loading, wires
 * the scroll, search and refresh listeners and subscribes to the view model's LiveData. The
 * LiveData handlers drive navigation, the info screen, favourite updates and errors, and most of
 * them reset the value they used to null. A LifecycleFlags callback, registered from onStart to
 * onStop, sends the fragment to the offline screen when connectivity is lost, and fetchNewData
 * makes the next view creation reload.
 */
package com.sap.sac.discovery

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar
import com.sap.sac.HomeActivity
import com.sap.epm.fpa.R
import com.sap.sac.error.ApplicationError
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SACSessionManager
import com.sap.sac.story.SACStoryURLModel
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import app.databinding.ListingFragmentBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LoggerProvider
import app.usage.UsageTrackingStore
import app.scheduling.timeout.HeightAnimation as SlideAnimation
import app.scheduling.timeout.ActivityHelper.animateBanner
import app.scheduling.timeout.ActivityHelper.trackSnackBar

/**
 * Several methods cast activity to HomeActivity without a safe cast, so the fragment must be
 * hosted by that activity or onCreateView throws.
 */
class ListingFragment : Fragment() {

    /**
     * Filled in onCreate from the application component, so it must not be read before onCreate
     * runs.
     */
    lateinit var sacViewModelFactory: ViewModelFactory
    lateinit var sacSessionManager: SACSessionManager
    /**
     * Assigned in onCreateView; every view access in this class goes through it.
     */
    lateinit var binding: ListingFragmentBinding
    /**
     * Created with the factory and scoped to this fragment, so it outlives view recreation while
     * the fragment itself lives.
     */
    lateinit var viewModel: ListingViewModel

    /**
     * Key/value store for tracking extras; onReloadRequested clears and refills it before each
     * Apply Filter event.
     */
    lateinit var usageTrackingOptions: UsageTrackingStore
    lateinit var usageTrackingManager: UsageTrackingManager
    private lateinit var resourceListAdapter: ResourceListAdapter
    private var listingMenu: Menu? = null
    /**
     * Built around the list's layout manager and handed to the adapter; onPause closes any row it
     * holds open.
     */
    private lateinit var swipeModeManager: SwipeAutoOpener
    /**
     * Points at binding.progressFrame, the layout that hideSearchBar and showSearchBar animate.
     */
    private var searchLayout: FrameLayout? = null
    /**
     * The show and hide methods act only when this flag says the other state, so repeated calls do
     * not start a second animation.
     */
    private var isSearchViewHidden = true
    /**
     * Index of the first fully visible row at the last scroll state change; the scroll listener
     * compares the new index with it to tell the scroll direction.
     */
    var firstVisibleInList = 0
    /**
     * Defaults to true; onViewCreated overwrites it from the arguments, and onCreateOptionsMenu
     * inflates the menu only while it is true.
     */
    private var isMenuEnabled = true
    /**
     * Null when the arguments bundle is empty; otherwise taken from the arguments and passed to
     * every viewModel.initialize call.
     */
    private var resourceId: String? = null
    private var resourceName: String? = null
    /**
     * Connectivity as last seen; onStart compares it with the current flag to catch a change that
     * happened while no callback was registered.
     */
    private var connectionState = LifecycleFlags.observableFlag.get()
    /**
     * When true, onViewCreated loads from the server instead of only redisplaying. It is set in
     * onCreate and by navigateToOffline, and cleared once an online load starts.
     */
    private var fetchNewData = false
    /**
     * Created in each onStart and removed in onStop, so LifecycleFlags only calls this fragment
     * while it is started.
     */
    private var networkCallback: Observable.OnPropertyChangedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = SACApplication.getInstance().appComponent as SacComponent
        sacSessionManager = appComponent.getSessionManager()
        sacViewModelFactory = appComponent.getViewModelFactory()
        usageTrackingManager = appComponent.getUsageTrackingManager()
        usageTrackingOptions = appComponent.getUsageTrackingUtils()
        LoggerProvider.sLogger.info("Navigating to Listing Screen", ListingFragment::class.java)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
        fetchNewData = true
        // An empty arguments bundle means the top-level files tab, so no name or id is read.
        // Otherwise both come from the generated args class.
        resourceName = if (requireArguments().isEmpty) {
            null
        } else {
            val args = ListingFragmentArgs.fromBundle(requireArguments())
            args.resourceName
        }
        resourceId = if (requireArguments().isEmpty) {
            null
        } else {
            val args = ListingFragmentArgs.fromBundle(requireArguments())
            args.resourseId
        }
        // Runs on the IO dispatcher in a new scope that is not tied to the fragment's lifecycle.
        // Only the top level, with no folder name, counts as opening the files tab.
        CoroutineScope(Dispatchers.IO).launch {
            if (resourceName.isNullOrEmpty()) {
                usageTrackingManager.trackAction("Open Files Tab", "Files Screen")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Kept so onPrepareOptionsMenu can hide items through it.
        listingMenu = menu
        if (isMenuEnabled) inflater.inflate(R.menu.listing_menu_items, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.listing_fragment, container, false)
        // Bottom navigation is made visible only at the top level with the home-screen feature on;
        // inside a folder its visibility is left unchanged.
        if (FeatureFlags.isEnabled("FEATURE_HOMESCREEN") && resourceId == null) {
            (activity as? HomeActivity)?.setBottomNavigationVisibility(View.VISIBLE)
        }
        binding.recyclerView.apply {
            val layoutManager = LinearLayoutManager(context)
            setLayoutManager(layoutManager)
            // The same layout manager backs the list and the swipe manager, and the adapter
            // receives that manager, so all three work on the same rows.
            swipeModeManager = SwipeAutoOpener(layoutManager)
            resourceListAdapter = ResourceListAdapter(
                object: ListingItemListener {
                    override fun onItemClicked(resource: ResourceItem) {
                        listItemClicked(resource)
                    }

                    override fun onItemAction(
                        resource: ResourceItem,
                        view: View,
                        menuItemId: Int,
                        position: Int
                    ) {
                        listItemAction(resource, view, menuItemId, position)
                    }

                }, swipeModeManager
            )
            adapter = resourceListAdapter
        }
        searchLayout = binding.progressFrame

        // viewModel is only assigned inside this block, and the lines after it use viewModel
        // directly.
        if (activity != null && requireActivity().application != null) {
            viewModel = ViewModelProvider(this, sacViewModelFactory)[ListingViewModel::class.java]
            binding.viewModel = viewModel
            binding.lifecycleOwner = viewLifecycleOwner
        }
        viewModel.updateTitle()

        // A folder name means a nested listing, so the action bar shows an up arrow and the
        // folder's name; otherwise it shows the files tab title without up.
        if (!resourceName.isNullOrEmpty()) {
            (activity as HomeActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as HomeActivity).supportActionBar?.title = resourceName
        } else {
            (activity as HomeActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
            (activity as HomeActivity).supportActionBar?.title = getString(R.string.files_tab_name)
        }
        return binding.root
    }

    /**
     * Detaches the LiveData observers and clears the search focus before the view is torn down.
     */
    override fun onDestroyView() {
        listingObserverRemoval()
        binding.searchView.clearFocus()
        super.onDestroyView()
    }

    /**
     * Search, scan and saved navigate directly. Any other item goes to NavigationUI, and the
     * default handling is used when no destination matches.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_search -> {
                findNavController().navigate(R.id.action_search, null, null)
                true
            }
            R.id.scan_fragment -> {
                val bundle = Bundle()
                // An empty bundle is passed as the arguments of the scan destination.
                findNavController().navigate(R.id.action_listing_fragment_to_qr_code_scanning_fragment, bundle, null)
                true
            }
            R.id.action_saved -> {
                findNavController().navigate(R.id.action_saved, null, null)
                true
            }
            else -> {
                val navController = Navigation.findNavController(requireView())
                NavigationUI.onNavDestinationSelected(item, navController) || super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPause() {
        // An open swipe row is closed while paused.
        swipeModeManager.close(false)
        super.onPause()
    }

    /**
     * Runs each time the menu is prepared, so the items follow the feature flag, folder state and
     * connectivity at that moment.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (FeatureFlags.isEnabled("FEATURE_HOMESCREEN")) {
            menu.findItem(R.id.action_saved)?.isVisible = false
        }
        // Inside a folder the scan and saved items are removed entirely, not just hidden.
        if (!resourceName.isNullOrBlank()) {
            menu.removeItem(R.id.scan_fragment)
            menu.removeItem(R.id.action_saved)
        }
        // Offline, search and scan are hidden through listingMenu, the menu stored in
        // onCreateOptionsMenu.
        if (!LifecycleFlags.observableFlag.get()) {
            listingMenu?.findItem(R.id.action_search)?.isVisible = false
            listingMenu?.findItem(R.id.scan_fragment)?.isVisible = false
        }
    }

    override fun onStart() {
        super.onStart()
        // Any change of the observed flag is read back as a Boolean; false leads to the offline
        // screen.
        networkCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                (sender as? ObservableBoolean)?.apply {
                    showOfflineOnlineStatus(get())
                }
            }

        }
        networkCallback?.let { LifecycleFlags.addCallback(it) }
        // Catches a connectivity change made while stopped, because the callback was not
        // registered then.
        if (connectionState != LifecycleFlags.observableFlag.get()) {
            showOfflineOnlineStatus(LifecycleFlags.observableFlag.get())
        }
        // Animate the banner once after returning from the offline screen.
        if (LifecycleFlags.isVisible) {
            // Cleared first so the banner animation plays once per return from the offline screen.
            LifecycleFlags.isVisible = false
            animateBanner(binding.offlineBanner.bannerLayout, binding.offlineBanner, false)
        }
    }

    override fun onStop() {
        networkCallback?.let {
            LifecycleFlags.removeCallback(it)
        }
        super.onStop()
    }

    /**
     * Order matters here: isMenuEnabled is read from the arguments, the first load is started, and
     * then the listeners and observers are attached to the view lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks the search layout as shown, so the first scroll away from the top can collapse it.
        isSearchViewHidden = false
        // Inside a folder the search layout is shown with a hint built from the folder name, and
        // the action bar loses its elevation. At the top level the layout is gone and the toolbar
        // keeps its elevation.
        if (!resourceName.isNullOrBlank()) {
            searchLayout?.visibility = View.VISIBLE
            (activity as? HomeActivity)?.supportActionBar?.elevation = 0f

            binding.searchView.setQueryHint(activity?.resources?.getString(R.string.search_hint_text, resourceName))
        } else {
            (activity as? HomeActivity)?.supportActionBar?.elevation =
                requireActivity().resources.getDimension(R.dimen.toolbar_elevation)
            searchLayout?.visibility = View.GONE
        }
        binding.swipeRefresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(requireContext(), R.color.background))
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.com_sap_orange_one))
        binding.swipeRefresh.setOnRefreshListener { refreshListing() }
        isMenuEnabled = if (requireArguments().isEmpty) {
            true
        } else {
            val args = ListingFragmentArgs.fromBundle(requireArguments())
            args.isMenuEnabled
        }
        // A new fragment loads while online. Offline it goes to the offline screen and keeps
        // fetchNewData set, so the load happens when the view is created again. A recreated view
        // only redisplays the files.
        if (fetchNewData) {
            if (LifecycleFlags.observableFlag.get()) {
                viewModel.initialize(resourceId)
                fetchNewData = false
            } else {
                switchToOffline()
            }
        } else {
            viewModel.updateDisplayedFiles()
        }

        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        firstVisibleInList = 0
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Example: the stored index is 3 and the new first fully visible row is 5, not at the
            // end, so 5 > 3 means scrolling down and the bar hides; 5 is then stored. Reaching the
            // top always shows the bar, and reaching the end hides it.
            override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
                val firstTotallyVisibleItem: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
                val last: Int = layoutManager.findLastCompletelyVisibleItemPosition()
                val total: Int = layoutManager.itemCount - 1
                // First and last rows both fully visible means the whole list fits, so the bar is
                // left as it is and the stored index is not updated.
                if (firstTotallyVisibleItem == 0 && last == total) return
                if (firstTotallyVisibleItem == 0) showSearchBar()
                else if (last == total) hideSearchBar()
                else if (firstTotallyVisibleItem > firstVisibleInList) hideSearchBar()
                else if (firstTotallyVisibleItem < firstVisibleInList) showSearchBar()
                firstVisibleInList = firstTotallyVisibleItem
            }
        })
        binding.recyclerView.addBottomDivider()

        binding.searchView.setScanEnabled(false)
        // Typing and submitting both forward the text to the view model; a null submitted query
        // becomes an empty string.
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.updateSearchText(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                viewModel.updateSearchText(query?: "")
                return true
            }
        })
        // These observers use viewLifecycleOwner, so they stop with the view and are attached
        // again on each view creation.
        listingObserverSetup()
        searchBarObserverSetup()
        viewModel.errors.observe(viewLifecycleOwner, this::onErrorReceived)
        // filterChanged is shared ListingState; onReloadRequested posts false after handling it,
        // so each true is acted on once.
        ListingState.filterChanged.observe(viewLifecycleOwner, this::onReloadRequested)
    }

    /**
     * Called from onDestroyView; removes the observers registered for these LiveData and for the
     * shared filter flag.
     */
    private fun listingObserverRemoval() {
        viewModel.nodes.removeObservers(this)
        viewModel.openedItem.removeObservers(this)
        viewModel.clickedItem.removeObservers(this)
        viewModel.selectedFile.removeObservers(this)
        viewModel.errors.removeObservers(this)
        viewModel.isLoading.removeObservers(this)

        ListingState.filterChanged.removeObservers(this)
    }

    /**
     * Handlers that consume a single value set it back to null after acting, so a later
     * observation does not repeat the action.
     */
    private fun listingObserverSetup() {
        viewModel.nodes.observe(viewLifecycleOwner, this::onListingLoaded)
        viewModel.openedItem.observe(viewLifecycleOwner, this::onFileNavigate)
        viewModel.clickedItem.observe(viewLifecycleOwner, this::onStoryOpened)
        viewModel.favoriteItem.observe(viewLifecycleOwner, this::onResourceUpdated)
        viewModel.favoritePosition.observe(viewLifecycleOwner, this::onItemChanged)
        viewModel.selectedFile.observe(viewLifecycleOwner, this::onInfoRequested)
        viewModel.isLoading.observe(viewLifecycleOwner, this::handleLoadingDone)
    }

    private fun searchBarObserverSetup() {
        viewModel.searchVisibility.observe(viewLifecycleOwner, this::onSearchVisibilityChanged)
    }

    private fun listItemClicked(resource: ResourceItem) {
        viewModel.onListItemClicked(resource)
    }

    /**
     * moreOptionsLayout publishes the row's node as selectedFile, which onInfoRequested turns into
     * the info screen. favorite plays the row's animation and passes the position to
     * onFavoriteClicked. A row without the animation view does nothing.
     */
    private fun listItemAction(resource: ResourceItem, view: View, menuItemId: Int, position: Int) {
        when (menuItemId) {
            R.id.moreOptionsLayout -> {
                // The position indexes viewModel.nodes; a null list yields null, which
                // onInfoRequested ignores.
                viewModel.selectedFile.setValue(viewModel.nodes.value?.get(position))
            }

            R.id.favorite -> {
                val animationView = view.findViewById<View>(R.id.favAnimation) as? LottieAnimationView
                animationView?.apply {
                    playAnimation()
                    viewModel.onFavoriteClicked(position)
                }
            }
        }
    }

    /**
     * On an empty result the list is hidden, and either the divider (empty currentPath) or
     * toolbarLayout is shown. Otherwise the whole adapter is refreshed and currentPath becomes its
     * searchText.
     */
    private fun onListingLoaded(nodes: List<ResourceItem>) {
        binding.swipeRefresh.visibility = View.VISIBLE

        LoggerProvider.sLogger.info("Listing is Completed", ListingFragment::class.java)
        if (nodes.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.listLayout?.visibility = View.GONE
            if (viewModel.currentPath.isEmpty()) {
                binding.divider.visibility = View.VISIBLE
            } else {
                binding.toolbarLayout.visibility = View.VISIBLE
            }
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            resourceListAdapter.resources = nodes
            resourceListAdapter.notifyDataSetChanged()
            resourceListAdapter.searchText = viewModel.currentPath
            binding.divider.visibility = View.GONE
            binding.listLayout?.visibility = View.VISIBLE
            binding.toolbarLayout.visibility = View.GONE
        }
    }

    /**
     * Fed by favoritePosition; a null position is ignored.
     */
    private fun onItemChanged(position: Int?) {
        position?.let {
            resourceListAdapter.notifyItemChanged(it)
        }
    }

    /**
     * Redisplays the files and title and posts false so the shared flag is consumed. It then sends
     * an Apply Filter event with the filterBy, orderBy and sortBy values as extras.
     */
    private fun onReloadRequested(reload: Boolean) {
        if (reload) {
            viewModel.updateDisplayedFiles()
            viewModel.updateTitle()

            ListingState.filterChanged.postValue(false)
            CoroutineScope(Dispatchers.IO).launch {
                // Cleared first so only the three filter values go with this event.
                usageTrackingOptions.clearEntries()
                usageTrackingOptions.putEntry(
                    "fileType",
                    ListingState.filterModel.filterBy.toString()
                )
                usageTrackingOptions.putEntry(
                    "orderByType",
                    ListingState.filterModel.orderBy.toString()
                )
                usageTrackingOptions.putEntry(
                    "sortType",
                    ListingState.filterModel.sortBy.toString()
                )
                usageTrackingManager.trackAction(
                    "Apply Filter",
                    "Files Screen", usageTrackingOptions.entries
                )
            }
        }
    }

    /**
     * Opens the info activity with the resource as an extra, then resets selectedFile so the
     * screen is not opened again on re-observation.
     */
    private fun onInfoRequested(selectResource: ResourceItem?) {
        selectResource?.apply {
            val intent = Intent(activity, InfoScreenActivity::class.java)
            intent.putExtra("Resource", this)
            startActivity(intent)
            viewModel.selectedFile.setValue(null)
        }
    }

    /**
     * Finds the row by resourceId, copies the favourite flag, notifies that row with the flag as
     * payload and publishes its index. Example: a match at index 4 updates row 4 and sets
     * favoritePosition to 4, which onItemChanged notifies again. favoriteItem is reset even when
     * no row matches.
     */
    private fun onResourceUpdated(resource: ResourceItem?) {
        resource?.let {
            val index = viewModel.nodes.value?.indexOfFirst { item -> item.resourceId == it.resourceId } ?: -1
            if (index != -1) {
                viewModel.nodes.value?.get(index)?.isFavourite = it.isFavourite
                resourceListAdapter.notifyItemChanged(index, it.isFavourite)
                viewModel.favoritePosition.setValue(index)
            }
            viewModel.favoriteItem.setValue(null)
        }
    }

    private fun onSearchVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            showSearchBar()
        } else {
            hideSearchBar()
        }
    }

    /**
     * Builds the story URL model from the item's id and subtype and navigates to the story
     * activity. Both clickedItem and openedItem are cleared afterwards.
     */
    private fun onStoryOpened(storyModel: ResourceItem?) {
        if (storyModel != null) {
            val sacStoryURLModel = SACStoryURLModel(
                storyModel.resourceId, null,
                storyModel.resourceSubType, false
            )
            val action = ListingFragmentDirections.actionListingFragmentToStoryActivity(sacStoryURLModel)
            findNavController().navigate(action)
            viewModel.clickedItem.setValue(null)
            viewModel.openedItem.setValue(null)
        }
    }

    /**
     * A folder opens as a new instance of this fragment through the self action, with the folder's
     * id and name as arguments.
     */
    private fun onFileNavigate(sacResourceNavigationModel: ResourceItem?) {
        sacResourceNavigationModel?.let {
            val action = ListingFragmentDirections.actionListingFragmentSelf(
                it.resourceId,
                it.name
            )
            findNavController().navigate(action)
            viewModel.clickedItem.setValue(null)
            viewModel.openedItem.setValue(null)
        }
    }

    /**
     * Only a loss of connection acts; regaining it just records the state.
     */
    fun showOfflineOnlineStatus(isOn: Boolean) {
        connectionState = isOn
        if (!isOn) {
            switchToOffline()
        }
    }

    /**
     * The message id picks the reaction. Timeout and HTTP 500 show a snackbar, a lost connection
     * goes offline, maintenance stops renewal, and unauthorized does both. Other ids show nothing.
     * Every non-null error is then cleared and loading ends.
     */
    private fun onErrorReceived(sacRestErrorModel: ApplicationError?) {
        sacRestErrorModel ?: return

        val errorId = sacRestErrorModel.messageId
        val errorMessage = sacRestErrorModel.message

        when (errorId) {
            "SOCKET_TIMEOUT_EXCEPTION" -> {
                binding.swipeRefresh.visibility = View.VISIBLE
                showSnackBar(errorMessage)
            }
            "INTERNET_CONNECTION_UNAVAILABLE" -> {
                switchToOffline()
            }
            "HTTP_503_SYSTEM_IN_MAINTENANCE" -> {
                SACApplication.getInstance().stopRenewalAndShowError()
            }
            "HTTP_0_UNAUTHORIZED_USER" -> {
                showSnackBar(errorMessage)
                SACApplication.getInstance().stopRenewalAndShowError()
            }
            "HTTP_500" -> {
                showSnackBar(errorMessage)
            }
        }

        viewModel.errors.setValue(null)
        binding.swipeRefresh.isRefreshing = false
        viewModel.isLoading.setValue(false)
    }

    /**
     * A true value is answered by stopping the refresh spinner and writing false back.
     */
    private fun handleLoadingDone(isLoading: Boolean) {
        if (isLoading) {
            binding.swipeRefresh.isRefreshing = false
            viewModel.isLoading.setValue(false)
        }
    }

    /**
     * Does nothing when detached; the navigation is posted to the UI thread, so this can be called
     * from any thread.
     */
    private fun switchToOffline() {
        if (activity != null && isAdded) {
            requireActivity().runOnUiThread {
                navigateToOffline()
            }
        }
    }

    /**
     * Entry point for a session timeout; like switchToOffline, it runs only while attached and
     * posts to the UI thread.
     */
    fun reloadListingOnSessionTimeout() {
        if (activity != null && isAdded) {
            requireActivity().runOnUiThread {
                reloadAfterTimeout()
            }
        }
    }

    /**
     * The snackbar stays until its action is pressed, and it is passed to trackSnackBar after it
     * is shown.
     */
    private fun showSnackBar(errorMessage: String) {
        val snackbar = Snackbar.make(binding.root, errorMessage, Snackbar.LENGTH_INDEFINITE).setAction(
            requireActivity().resources.getString(R.string.ok)) {
            onSnackBarActionClicked(it)
        }.setActionTextColor(ContextCompat.getColor(requireContext(), R.color.snackbar_action_color))
        snackbar.show()
        trackSnackBar(snackbar)
    }

    /**
     * Hides the list and divider, empties fetchedNodes and loads again for the same resource id.
     */
    private fun reloadAfterTimeout() {
        binding.swipeRefresh.visibility = View.GONE
        binding.divider.visibility = View.GONE
        viewModel.fetchedNodes.clear()
        viewModel.initialize(resourceId)
    }

    private fun onSnackBarActionClicked(view: View) {
        // Nothing to do; the snackbar dismisses itself.
    }

    /**
     * Pull-to-refresh reloads the current resource and sends a tracking event on the IO
     * dispatcher.
     */
    private fun refreshListing() {
        binding.divider.visibility = View.GONE
        viewModel.initialize(resourceId)
        CoroutineScope(Dispatchers.IO).launch {
            usageTrackingManager.trackAction("Pull To Refresh", "Files Screen")
        }
    }

    /**
     * Sets the banner flag read in onStart and sets fetchNewData, so coming back animates the
     * banner once and reloads.
     */
    private fun navigateToOffline() {
        LifecycleFlags.isVisible = true
        fetchNewData = true
        findNavController().navigate(R.id.offlineFragment, Bundle(), null)
    }

    /**
     * Collapses searchLayout with a 300 ms SlideAnimation built from 1 and the list item height,
     * and restores the toolbar elevation. It does nothing when the layout is already hidden or
     * absent.
     */
    fun hideSearchBar() {
        val layout = searchLayout
        if (!isSearchViewHidden && layout!= null) {
            val layoutHeight: Int =
                requireActivity().resources.getDimension(R.dimen.list_item_height).toInt()
            val slideAnimation = SlideAnimation(layout, 1, layoutHeight)
            slideAnimation.duration = 300

            searchLayout?.startAnimation(slideAnimation)
            isSearchViewHidden = true
            val activity = activity as? HomeActivity
            activity?.supportActionBar?.elevation =
                requireActivity().resources.getDimension(R.dimen.toolbar_elevation)
        }
    }

    /**
     * Mirror of hideSearchBar with the two height arguments swapped; the action bar elevation
     * drops to 0.
     */
    fun showSearchBar() {

        if (isSearchViewHidden) {
            val layout = searchLayout as View
            val layoutHeight: Int =
                requireActivity().resources.getDimension(R.dimen.list_item_height).toInt()
            val slideAnimation = SlideAnimation(layout, layoutHeight, 1)
            slideAnimation.duration = 300

            searchLayout?.startAnimation(slideAnimation)
            isSearchViewHidden = false
            val activity = activity as? HomeActivity
            activity?.supportActionBar?.elevation = 0f
        }
    }

    /**
     * Static wrappers that let callers outside the class reach the two private handlers on a given
     * instance.
     */
    companion object {
        /** The pull-to-refresh of the list (the refresh listener's handler). */
        @JvmStatic
        fun refreshListing(fragment: ListingFragment) = fragment.refreshListing()

        /** An error of the listing view model. */
        @JvmStatic
        fun onErrorReceived(fragment: ListingFragment, error: ApplicationError?) = fragment.onErrorReceived(error)
    }
}
