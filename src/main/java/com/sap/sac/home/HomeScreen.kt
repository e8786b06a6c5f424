/*
 * Runs the home tab: it builds a horizontal favorites row and vertical recents and featured lists,
 * binds them to an activity-scoped HomeViewModel, and reacts to that view model's LiveData.
 * Resource lists flow from the view model into the adapters. Taps go back to the view model or to
 * the navigation controller. One-shot LiveData values are reset to null or false once handled, so
 * they do not fire again. Connectivity callbacks are added in onStart and removed in onStop. Going
 * offline sets fetchNewData and moves to the offline screen, so the next onCreateView reloads.
 * Usage events are sent from IO coroutines.
 */
package com.sap.sac.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar
import com.sap.sac.HomeActivity
import com.sap.epm.fpa.R
import com.sap.sac.defaults.DefaultFileManager
import com.sap.sac.discovery.InfoScreenActivity
import com.sap.sac.discovery.ResourceItem
import com.sap.sac.discovery.Resource
import com.sap.sac.error.ApplicationError
import com.sap.sac.discovery.SwipeAutoOpener
import com.sap.sac.discovery.SwipeModeRegistry
import com.sap.sac.discovery.addBottomDivider
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.story.SACStoryURLModel
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import app.databinding.HomeScreenBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import app.features.FeatureFlags as FeatureToggles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LoggerProvider as LoggerHolder
import app.usage.UsageTrackingStore
import app.scheduling.timeout.ActivityHelper as ViewUtils

class HomeScreen : Fragment() {

    /**
     * Links the featured and recents SwipeAutoOpener instances that onCreateView registers with
     * it.
     */
    private val mediatorSwipeModeManager = SwipeModeRegistry()

    /**
     * Created in onCreateView from the recents list's layout manager; onPause reads it, so it has
     * to be set before the first pause.
     */
    private lateinit var recentsSwipeModeManager: SwipeAutoOpener
    private lateinit var featuredSwipeModeManager: SwipeAutoOpener
    /**
     * Last connectivity value this screen acted on, read once at construction; onStart compares it
     * with the current value to catch changes made while no callback was registered.
     */
    private var connectionState = LifecycleFlags.isOnline.get()
    /**
     * Set true in onCreate and in switchToOffline; onCreateView clears the lists and reloads only
     * when it is true and the device is online, then resets it to false.
     */
    private var fetchNewData = false
    /**
     * Chosen in onCreateView, 5 in landscape and 3 otherwise, and handed to both
     * HomeResourceListAdapter instances as showAllFoldLimit.
     */
    private var showAllFoldLimit: Int = 3

    /**
     * Kept so onStop can unregister the same callback instance that onStart added.
     */
    private var networkCallback: Observable.OnPropertyChangedCallback? = null

    /**
     * Public because the companion handlers read refreshLayout and other views through it.
     */
    lateinit var binding: HomeScreenBinding
    private lateinit var viewModel: HomeViewModel
    /**
     * Taken from the application component in onCreate; onStart reads its stored default story and
     * onErrorChanged resets it.
     */
    lateinit var defaultSettingsUtils: DefaultFileManager
    lateinit var sacViewModelFactory: ViewModelFactory
    lateinit var usageTrackingManager: UsageTrackingManager
    lateinit var usageTrackingOptions: UsageTrackingStore

    /**
     * Null until onCreateOptionsMenu runs, which is why onPrepareOptionsMenu uses safe calls on
     * it.
     */
    private var homescreenMenu: Menu? = null

    /**
     * Dependencies are fetched from the application component here. onCreateView needs
     * sacViewModelFactory, so this has to run first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (SACApplication.getInstance().getAppComponent() as SacComponent).let {
            sacViewModelFactory = it.viewModelFactoryProvider.get()
            defaultSettingsUtils = it.defaultFileManager()
            usageTrackingManager = it.usageTrackingManagerProvider.get()
            usageTrackingOptions = it.usageTrackingStoreProvider.get()
        }
        LoggerHolder.sLogger.info("Navigating to Home Screen", HomeScreen::class.java)
        // Makes the first onCreateView of this fragment instance do a full reload.
        fetchNewData = true
    }

    /**
     * Keeps the menu so onPrepareOptionsMenu can hide the settings item when offline.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        homescreenMenu = menu
        inflater.inflate(R.menu.three_dots_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Without this, the framework does not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true)
        launchTracking("Open Home Tab")

        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_homescreen, container, false)

        (activity as? HomeActivity)?.supportActionBar?.elevation =
            requireActivity().resources.getDimension(R.dimen.default_appbar_elevation)
        (activity as? HomeActivity)?.setBottomNavigationVisibility(View.VISIBLE)
        // Example: when the is_landscape resource is true the limit becomes 5, so both list
        // adapters built below fold at 5 instead of 3.
        showAllFoldLimit = if (resources.getBoolean(R.bool.is_landscape)) {
            5
        } else {
            3
        }
        // Activity scope keeps the view model and its loaded lists across recreations of this
        // view, which is why the reload below clears the lists before loading again.
        viewModel = ViewModelProvider(
            requireActivity(),
            sacViewModelFactory
        ).get(HomeViewModel::class.java)

        binding.viewModel = viewModel
        // Lets binding expressions observe LiveData only while this view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.refreshLayout.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(
                requireContext(), R.color.sap_ui_color_white
            )
        )
        binding.refreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(), R.color.sap_ui_color_normal_blue
            )
        )
        // Stops the pull-to-refresh spinner. The flag is then set back to false so that the next
        // true counts as a new event.
        viewModel.refreshFinished.observe(viewLifecycleOwner,
            Observer { finished ->
                if (finished) {
                    binding.refreshLayout.isRefreshing = false
                    viewModel.refreshFinished.value = false
                }
            })

        // This listener is replaced near the end of this method by onRetryClick, which navigates
        // to the same destination.
        binding.signInButton.setOnClickListener { onNavigateHome(this, it) }

        (binding.recentsSection.recyclerView.adapter as? HomeResourceListAdapter)?.setLoading(
            true
        )
        (binding.featuredSection.recyclerView.adapter as? HomeResourceListAdapter)?.setLoading(
            true
        )

        // Maps load progress onto the adapters' loading flags. Ordinal 1 ends loading in recents
        // and 2 ends it in featured. For ordinal 0, any other value or a null state, nothing
        // changes.
        viewModel.homePageState.observe(viewLifecycleOwner,
            Observer { state ->
                // Branches follow the ordinal of HomeViewModel.HomePageState
                when (state?.ordinal) {
                    // The hard cast relies on the adapter being assigned later in this method;
                    // observers are first called only once the view lifecycle starts, after
                    // onCreateView returns.
                    1 -> (binding.recentsSection.recyclerView.adapter as HomeResourceListAdapter).setLoading(
                        false
                    )

                    2 -> (binding.featuredSection.recyclerView.adapter as HomeResourceListAdapter).setLoading(
                        false
                    )

                    // Ordinal 3 means every section has loaded, so both adapters leave their loading
                    // state.
                    3 -> {
                        LoggerHolder.sLogger
                            .info("Home Screen is completely loaded with all the sections", this::class.java)
                        (binding.featuredSection.recyclerView.adapter as HomeResourceListAdapter).setLoading(
                            false
                        )
                        (binding.recentsSection.recyclerView.adapter as HomeResourceListAdapter).setLoading(
                            false
                        )
                    }
                }
            })
        // The refresh listener goes through the companion's onRefresh, which reloads every
        // section.
        binding.refreshLayout.setOnRefreshListener { onRefresh(this) }

        // A tap opens the item through the view model and logs a usage event. The show-more entry
        // opens the favorites show-all screen.
        val favAdapter = FavAdapter(object : FavAdapter.FavItemListener {
            override fun onItemClick(item: ResourceItem) {
                viewModel.onListItemClicked(item)
                launchTracking("Open Favorite Document")
            }

            override fun onShowMoreClick() {
                navigateBasedOnShowAllType(ShowAllFragment.ShowAllType.FAVOURITE)
            }
        })
        // Stable ids let RecyclerView keep item views matched to the same data across
        // notifyDataSetChanged calls. For that, FavAdapter must return a distinct id for each
        // item.
        favAdapter.setHasStableIds(true)
        binding.favoritesSection.favoritesList.adapter = favAdapter
        binding.favoritesSection.favoritesList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        binding.recentsSection.recyclerView.layoutManager =
            LinearLayoutManager(requireContext())
        binding.featuredSection.recyclerView.layoutManager =
            LinearLayoutManager(requireContext())

        // Has to follow the layoutManager assignments above, because it wraps those exact
        // LinearLayoutManager instances and the casts would fail otherwise.
        featuredSwipeModeManager = SwipeAutoOpener(
            binding.featuredSection.recyclerView.layoutManager as LinearLayoutManager
        )
        recentsSwipeModeManager = SwipeAutoOpener(
            binding.recentsSection.recyclerView.layoutManager as LinearLayoutManager
        )

        mediatorSwipeModeManager.registerSwipeModeManagers(
            featuredSwipeModeManager,
            recentsSwipeModeManager
        )

        // The recents list adapter sends taps to the info screen, show-all to the recents show-all
        // screen, and row actions to the view model using recentResources positions.
        binding.recentsSection.recyclerView.adapter = HomeResourceListAdapter(
            object : HomeResourceListAdapter.Listener {
                override fun onClickSurface(item: ResourceItem) {
                    // Sends the story reference as the serializable "story_url" argument of the
                    // global info-screen action.
                    findNavController().navigate(
                        R.id.action_global_infoScreen, Bundle().apply {
                            putSerializable(
                                "story_url", SACStoryURLModel(
                                    item.resourceId, resourceSubTypes = item.resourceSubType,
                                    isStory2 = item.isStory2
                                )
                            )
                        }
                    )
                    launchStoryTracking(this@HomeScreen, item, "Recents")
                }

                override fun onSeeAllClicked() {
                    navigateBasedOnShowAllType(ShowAllFragment.ShowAllType.RECENTS)
                }

                override fun onItemAction(
                    item: ResourceItem, view: View, actionId: Int, itemPos: Int
                ) {
                    when (actionId) {
                        R.id.moreOptionsLayout -> {
                            // Indexes the view model's current list with the adapter position.
                            // Setting infoScreenResource fires the observer below, which starts
                            // InfoScreenActivity.
                            viewModel.recentResources.value?.let {
                                viewModel.infoScreenResource.value = it[itemPos]
                            }
                            viewModel.onResourceHandled()
                        }

                        R.id.favorite -> {
                            // Looks up a child view by a raw numeric id. If the result is not a
                            // LottieAnimationView, the tap does nothing.
                            val lottieAnimationView =
                                view.findViewById<View>(2131362267) as? LottieAnimationView

                            if (lottieAnimationView != null) {
                                lottieAnimationView.playAnimation()

                                // Null when the recents list is not loaded; toggleFavorite
                                // receives the nullable value as is.
                                val itemToSendToInfoScreen = viewModel.recentResources.value?.get(itemPos)

                                // The callback posts the row position, and the
                                // recentsChangedPosition observer redraws that row. postValue may
                                // be called from any thread.
                                viewModel.toggleFavorite(itemToSendToInfoScreen) {
                                    viewModel.recentsChangedPosition.postValue(itemPos)
                                }
                            }
                        }
                    }
                }

            }, recentsSwipeModeManager, showAllFoldLimit = showAllFoldLimit
        )
        // Fixed size lets RecyclerView skip relayout of the list itself on adapter changes.
        // Disabled nested scrolling leaves scrolling to the enclosing container.
        binding.recentsSection.recyclerView.setHasFixedSize(true)
        binding.featuredSection.recyclerView.setHasFixedSize(true)
        binding.featuredSection.recyclerView.isNestedScrollingEnabled = false
        binding.recentsSection.recyclerView.isNestedScrollingEnabled = false
        binding.recentsSection.recyclerView.addBottomDivider()
        binding.featuredSection.recyclerView.addBottomDivider()

        // Mirrors the recents adapter but reads featuredResources, reports changes through
        // featuredChangedPosition, and tracks the section as "Featured".
        binding.featuredSection.recyclerView.adapter = HomeResourceListAdapter(
            object : HomeResourceListAdapter.Listener {
                override fun onClickSurface(item: ResourceItem) {
                    findNavController().navigate(
                        R.id.action_global_infoScreen, Bundle().apply {
                            putSerializable(
                                "story_url", SACStoryURLModel(
                                    item.resourceId, resourceSubTypes = item.resourceSubType,
                                    isStory2 = item.isStory2
                                )
                            )
                        }
                    )
                    launchStoryTracking(this@HomeScreen, item, "Featured")
                }

                override fun onSeeAllClicked() {
                    navigateBasedOnShowAllType(ShowAllFragment.ShowAllType.FEATURED)
                }

                override fun onItemAction(
                    item: ResourceItem, view: View, actionId: Int, itemPos: Int
                ) {
                    when (actionId) {
                        R.id.moreOptionsLayout -> {
                            viewModel.featuredResources.value?.let {
                                viewModel.infoScreenResource.value = it[itemPos]
                            }
                            viewModel.onResourceHandled()
                        }

                        R.id.favorite -> {
                            val lottieAnimationView =
                                view.findViewById<View>(2131362267) as? LottieAnimationView

                            if (lottieAnimationView != null) {
                                lottieAnimationView.playAnimation()

                                val itemToSendToInfoScreen = viewModel.featuredResources.value?.get(itemPos)

                                viewModel.toggleFavorite(itemToSendToInfoScreen) {
                                    viewModel.featuredChangedPosition.postValue(itemPos)
                                }
                            }
                        }
                    }
                }

            }, featuredSwipeModeManager, showAllFoldLimit = showAllFoldLimit
        )

        // Example: on first creation while online, the three lists are set to null,
        // loadHomeData(true) runs and the flag is cleared. While offline, switchToOffline
        // navigates away and the flag stays true, so the reload happens on a later creation.
        if (fetchNewData) {
            if (LifecycleFlags.isOnline.get()) {
                // The list observers below ignore null and empty lists, so nulling the lists first
                // keeps stale items out of the adapters until fresh data arrives.
                viewModel.favoriteResources.value = null
                viewModel.recentResources.value = null
                viewModel.featuredResources.value = null
                viewModel.loadHomeData(true)
                fetchNewData = false
            } else {
                switchToOffline()
            }
        }

        // A null or empty list leaves the adapter's current items in place.
        viewModel.recentResources.observe(viewLifecycleOwner,
            Observer { list ->
                if (!list.isNullOrEmpty()) {
                    (binding.recentsSection.recyclerView.adapter as HomeResourceListAdapter).updateItems(list)
                }
            })
        viewModel.featuredResources.observe(viewLifecycleOwner,
            Observer { list ->
                if (!list.isNullOrEmpty()) {
                    (binding.featuredSection.recyclerView.adapter as HomeResourceListAdapter).updateItems(list)
                }
            })
        viewModel.favoriteResources.observe(viewLifecycleOwner,
            Observer { list -> setFavoriteItems(favAdapter, list) })
        // One-shot event: after InfoScreenActivity starts with the resource as the "Resource"
        // extra, the value is reset to null so it is not replayed when the view is recreated.
        viewModel.infoScreenResource.observe(viewLifecycleOwner,
            Observer { resource ->
                if (resource != null) {
                    val intent = Intent(activity, InfoScreenActivity::class.java)
                    intent.putExtra("Resource", resource)
                    startActivity(intent)
                    viewModel.infoScreenResource.value = null
                }
            })
        // Each changed-position stream redraws a single row and then resets to null, so the same
        // position is not applied twice.
        viewModel.recentsChangedPosition.observe(viewLifecycleOwner,
            Observer { position ->
                if (position != null) {
                    binding.recentsSection.recyclerView.adapter?.notifyItemChanged(position)
                    viewModel.recentsChangedPosition.value = null
                }
            })
        viewModel.favoritesChangedPosition.observe(viewLifecycleOwner,
            Observer { position ->
                if (position != null) {
                    binding.favoritesSection.favoritesList.adapter?.notifyItemChanged(position)
                    viewModel.favoritesChangedPosition.value = null
                }
            })
        viewModel.featuredChangedPosition.observe(viewLifecycleOwner,
            Observer { position ->
                if (position != null) {
                    binding.featuredSection.recyclerView.adapter?.notifyItemChanged(position)
                    viewModel.featuredChangedPosition.value = null
                }
            })
        // With the homescreen feature toggle on, the bottom navigation is hidden before navigating
        // into the folder. The view model is then told the resource was handled.
        viewModel.folderToOpen.observe(viewLifecycleOwner,
            Observer { resource ->
                if (resource != null) {
                    if (FeatureToggles.isEnabled("FEATURE_HOMESCREEN")) {
                        (activity as? HomeActivity)?.setBottomNavigationVisibility(View.GONE)
                    }
                    findNavController().navigate(OpenFolderDirections(resource.resourceId, resource.name))
                    viewModel.onResourceHandled()
                }
            })
        // Builds the same story reference as the list taps, but navigates with the generated
        // OpenStoryDirections.
        viewModel.storyToOpen.observe(viewLifecycleOwner,
            Observer { resource ->
                if (resource != null) {
                    val storyUrlModel = SACStoryURLModel(
                        resource.resourceId, resourceSubTypes = resource.resourceSubType,
                        isStory2 = resource.isStory2
                    )
                    findNavController().navigate(OpenStoryDirections(storyUrlModel))
                    viewModel.onResourceHandled()
                }
            })
        // findResourcePositions returns favorites, featured and recents positions in that order,
        // with -1 where a section lacks the resource. Example: (2, -1, 0) removes favorites row 2,
        // redraws recents row 0 and leaves featured untouched.
        viewModel.removedFavorite.observe(viewLifecycleOwner,
            Observer { resource ->
                if (resource != null) {
                    val (favoritesPosition, featuredPosition, recentsPosition) =
                        viewModel.findResourcePositions(resource)
                    if (favoritesPosition != -1) {
                        binding.favoritesSection.favoritesList.adapter?.notifyItemRemoved(favoritesPosition)
                    }
                    if (recentsPosition != -1) {
                        binding.recentsSection.recyclerView.adapter?.notifyItemChanged(recentsPosition)
                    }
                    if (featuredPosition != -1) {
                        binding.featuredSection.recyclerView.adapter?.notifyItemChanged(featuredPosition)
                    }
                    viewModel.removedFavorite.value = null
                }
            })
        // All error handling is done by the companion's onErrorChanged, which also clears the
        // error afterward.
        viewModel.applicationError.observe(viewLifecycleOwner,
            Observer { error -> onErrorChanged(this, error) })

        // Replaces the onNavigateHome listener set earlier in this method.
        binding.signInButton.setOnClickListener { onRetryClick(this, it) }

        return binding.root
    }

    override fun onDestroyView() {
        viewModel.refreshFinished.removeObservers(this)
        viewModel.recentResources.removeObservers(this)
        viewModel.featuredResources.removeObservers(this)
        viewModel.favoriteResources.removeObservers(this)
        viewModel.infoScreenResource.removeObservers(this)
        viewModel.favoritesChangedPosition.removeObservers(this)
        viewModel.recentsChangedPosition.removeObservers(this)
        viewModel.featuredChangedPosition.removeObservers(this)
        viewModel.folderToOpen.removeObservers(this)
        viewModel.storyToOpen.removeObservers(this)
        viewModel.homePageState.removeObservers(this)
        viewModel.removedFavorite.removeObservers(this)
        super.onDestroyView()
    }

    /**
     * The settings and shared items navigate directly. Other items are offered to NavigationUI,
     * which navigates when the item id matches a destination in the graph; for these, the return
     * value is the result of the super call.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_setting -> {
                findNavController().navigate(R.id.action_homeScreen_to_account, Bundle())
                true
            }
            R.id.shared -> {
                findNavController().navigate(R.id.shared)
                true
            }
            else -> {
                if (!NavigationUI.onNavDestinationSelected(
                        item, Navigation.findNavController(requireView())
                    )
                ) {
                    super.onOptionsItemSelected(item)
                }
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Closes the swipe state in both lists before the screen pauses. The false argument is passed
     * straight to SwipeAutoOpener.close.
     */
    override fun onPause() {
        featuredSwipeModeManager.close(false)
        recentsSwipeModeManager.close(false)
        super.onPause()
    }

    /**
     * When offline, hides the favorites loading container and the settings menu item.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (!LifecycleFlags.isOnline.get()) {
            binding.favoritesSection.loadingContainer.visibility = View.GONE
            homescreenMenu?.findItem(R.id.action_setting)?.isVisible = false
        }
    }

    /**
     * Rebinds every row of all three lists so they show the view model's current data when the
     * screen comes back.
     */
    override fun onResume() {
        binding.favoritesSection.favoritesList.adapter?.notifyDataSetChanged()
        binding.featuredSection.recyclerView.adapter?.notifyDataSetChanged()
        binding.recentsSection.recyclerView.adapter?.notifyDataSetChanged()
        super.onResume()
    }

    /**
     * Asks for the name of the default story when one is stored, and refreshes when online. It
     * then subscribes to connectivity changes until onStop.
     */
    override fun onStart() {
        super.onStart()
        defaultSettingsUtils.repository.settings.defaultStory?.storyId?.also { storyID ->
            viewModel.getStoryNameUsingId(storyID)
        }
        val connectivity = LifecycleFlags.isOnline
        if (connectivity.get()) {
            viewModel.refresh()
        }
        // Reads the new value only when the sender is an ObservableBoolean; other senders are
        // ignored.
        networkCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                (sender as? ObservableBoolean)?.let {
                    showOfflineOnlineStatus(it.get())
                }
            }
        }
        LifecycleFlags.addConnectionCallback(networkCallback!!)
        // Example: connectionState still holds true from before, and the device is now offline.
        // showOfflineOnlineStatus(false) then runs and switches to the offline screen.
        val isOnline = connectivity.get()
        if (connectionState != isOnline) {
            showOfflineOnlineStatus(isOnline)
        }

        // wentOffline is set by switchToOffline. It is used once here, on the next start, to call
        // the banner helper with false.
        if (LifecycleFlags.wentOffline) {
            LifecycleFlags.wentOffline = false
            ViewUtils.showBanner(
                binding.offlineBanner.bannerLayout, binding.offlineBanner, false
            )
        }
    }

    /**
     * Removes the exact callback instance added in onStart.
     */
    override fun onStop() {
        networkCallback?.let { LifecycleFlags.removeConnectionCallback(it) }
        super.onStop()
    }

    /**
     * Returns early when the fragment is detached. Otherwise the work runs on the UI thread,
     * because LiveData's value setter must be called on the main thread.
     */
    fun reloadHome() {
        if (activity == null || !isAdded) return
        requireActivity().runOnUiThread(Runnable {
            // Load counters go back to 0 before loadHomeData(true) starts a new round.
            viewModel.recentsLoadCount.value = 0
            viewModel.featuredLoadCount.value = 0
            viewModel.favoritesLoadCount.value = 0
            viewModel.loadHomeData(true)
            // Shows the favorites loading container and hides its content and empty views until
            // new data arrives.
            binding.favoritesSection.loadingContainer.visibility = View.VISIBLE
            binding.favoritesSection.contentLayout.visibility = View.GONE
            binding.favoritesSection.emptyGroup.visibility = View.GONE
        })
    }

    /**
     * Only the offline case acts; coming back online just records the state.
     */
    private fun showOfflineOnlineStatus(status: Boolean) {
        connectionState = status
        if (!status) {
            switchToOffline()
        }
    }

    /**
     * The snackbar stays until dismissed. Its empty action still dismisses it, because a snackbar
     * closes when its action is clicked.
     */
    private fun showSnackBar(message: String) {
        val snackBar =
            Snackbar.make(
                requireActivity().findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_INDEFINITE
            )
                .setAction(requireActivity().resources.getString(R.string.label_dismiss)) { }
        snackBar.setActionTextColor(
            ContextCompat.getColor(
                requireContext(), R.color.sap_ui_color_warning
            )
        )
        snackBar.show()
        ViewUtils.styleSnackBar(snackBar)
    }

    /**
     * The guard avoids navigation from a detached fragment. wentOffline drives the banner on the
     * next start, and fetchNewData makes the next view creation reload.
     */
    private fun switchToOffline() {
        if (activity == null || !isAdded) return
        LifecycleFlags.wentOffline = true
        fetchNewData = true
        findNavController().navigate(R.id.offline_home_screen, Bundle())
    }

    /**
     * Each call opens a new IO scope that is not tied to the fragment lifecycle, so the event is
     * sent even if the screen goes away.
     */
    private fun launchTracking(action: String) {

        CoroutineScope(Dispatchers.IO).launch {
            usageTrackingManager.trackEvent(action, "Home Screen")
        }
    }

    /**
     * Clears, fills and sends the usageTrackingOptions store in one coroutine, with storyId and
     * sectionType as attributes. navigateBasedOnShowAllType uses the same store.
     */
    private fun launchStoryTracking(homeScreen: HomeScreen, item: ResourceItem, sectionType : String) {
        CoroutineScope(Dispatchers.IO).launch {
            homeScreen.usageTrackingOptions.clearAttributes()
            homeScreen.usageTrackingOptions.addAttribute("storyId",item.resourceId)
            homeScreen.usageTrackingOptions.addAttribute("sectionType",sectionType)
            homeScreen.usageTrackingManager.trackEvent("Open Story", "Home Screen",homeScreen.usageTrackingOptions.attributes, true)
        }
    }

    /**
     * Passes the type's ordinal under "SHOW_ALL_TYPE", then logs the section and its size.
     * Example: RECENTS with 7 loaded items sends "Recents" and "7"; when the list is null,
     * toString gives "null".
     */
    fun navigateBasedOnShowAllType(type: ShowAllFragment.ShowAllType) {
        findNavController().navigate(
            R.id.show_all_fragment, bundleOf(
                Pair(
                    "SHOW_ALL_TYPE", type.ordinal
                ),
            )
        )

        CoroutineScope(Dispatchers.IO).launch {
            val sectionType = when (type) {
                ShowAllFragment.ShowAllType.FAVOURITE -> "Favorite"
                ShowAllFragment.ShowAllType.RECENTS -> "Recents"
                ShowAllFragment.ShowAllType.FEATURED -> "Featured"
            }
            val numberOfResources = when (type) {
                ShowAllFragment.ShowAllType.FAVOURITE -> viewModel.favoriteResources.value?.size
                ShowAllFragment.ShowAllType.RECENTS -> viewModel.recentResources.value?.size
                ShowAllFragment.ShowAllType.FEATURED -> viewModel.featuredResources.value?.size
            }
            usageTrackingOptions.clearAttributes()
            usageTrackingOptions.addAttribute("sectionType", sectionType)
            usageTrackingOptions.addAttribute("numberOfResources", numberOfResources.toString())
            usageTrackingManager.trackEvent(
                "Open See All Screen",
                "Home Screen",
                usageTrackingOptions.attributes,
                true
            )
        }
    }

    /**
     * Static handlers used by the fragment's listeners and observers; each one gets the fragment
     * passed in explicitly.
     */
    companion object {
        /** The first click handler of the sign-in button: opens the files listing. */
        @JvmStatic
        fun onNavigateHome(screen: HomeScreen, @Suppress("UNUSED_PARAMETER") view: View?) {
            screen.findNavController().navigate(2131362478)
        }

        /** The second click handler of the sign-in button, the same as the first. */
        @JvmStatic
        fun onRetryClick(screen: HomeScreen, @Suppress("UNUSED_PARAMETER") view: View?) {
            screen.findNavController().navigate(2131362478)
        }

        /** Pull to refresh: reloads all sections; the spinner is stopped at once. */
        @JvmStatic
        fun onRefresh(screen: HomeScreen) {
            screen.reloadHome()
            screen.binding.refreshLayout.isRefreshing = false
            screen.launchTracking("Pull To Refresh")
        }

        /** The favorites section's list: a non-empty list replaces the row's items. */
        @JvmStatic
        fun setFavoriteItems(favAdapter: FavAdapter?, list: List<*>?): Any {
            // A null or empty list leaves the row unchanged. Otherwise the adapter takes the list
            // and redraws in full.
            if (!list.isNullOrEmpty()) {
                @Suppress("UNCHECKED_CAST")
                favAdapter!!.items = list as MutableList<Resource>
                favAdapter.notifyDataSetChanged()
            }
            return Unit
        }

        /** An error of the home view model. */
        @JvmStatic
        fun onErrorChanged(screen: HomeScreen, error: ApplicationError?): Any {
            // Null is the cleared value this method writes at its end, so it is ignored when it
            // arrives again.
            if (error == null) return Unit
            val message = error.message
            // Each known message id picks one reaction; unknown ids get only the resets below.
            // Example: "HTTP_500" shows the message in a snackbar, while
            // "HTTP_0_UNAUTHORIZED_USER" shows it and also logs out.
            when (error.messageId) {
                "HTTP_0_RESOURCE_NOT_EXIST" -> screen.defaultSettingsUtils.resetDefaultSettings()
                "SOCKET_TIMEOUT_EXCEPTION" -> {
                    screen.binding.refreshLayout.visibility = View.VISIBLE
                    screen.showSnackBar(message)
                }

                "HTTP_503_SYSTEM_IN_MAINTENANCE" -> SACApplication.getInstance().logout()
                "INTERNET_CONNECTION_UNAVAILABLE" -> screen.switchToOffline()
                "HTTP_500" -> screen.showSnackBar(message)
                "HTTP_0_UNAUTHORIZED_USER" -> {
                    screen.showSnackBar(message)
                    SACApplication.getInstance().logout()
                }
            }
            // Clears the error so it is not delivered again, stops the spinner and sets
            // refreshFinished back to false.
            screen.viewModel.applicationError.value = null
            screen.binding.refreshLayout.isRefreshing = false
            screen.viewModel.refreshFinished.value = false
            return Unit
        }
    }
}
