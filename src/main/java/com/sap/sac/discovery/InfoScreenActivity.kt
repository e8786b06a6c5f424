/*
 * Shows a detail screen for the one resource passed in the launching intent's "Resource" extra,
 * filling DiscoveryViewModel LiveData fields that the data-bound layout reads, with labels chosen
 * by whether the resource is a folder or a story. For application stories it also loads bookmarks
 * into a list whose clicks open the story at that bookmark. The options menu holds a Lottie
 * favourite toggle: a click flips the resource's isFavourite, tells the view model and plays the
 * animation, and FavoriteAnimatorListener puts up the composition matching the new state when
 * playback ends. NetworkStateObserver, registered with LifecycleFlags, dims and disables the
 * toggle and the bookmark list while offline, and onDestroy unregisters it.
 */
package com.sap.sac.discovery

import android.animation.Animator
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import app.bookmarks.BookmarkListAdapter
import app.bookmarks.BookmarkListItem
import app.databinding.AbstractSettingsBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import app.scheduling.timeout.ActivityHelper.setBarColorAndLightStatusBars
import app.util.DateFormatter
import com.sap.sac.story.SACStoryURLModel

class InfoScreenActivity : SACBaseActivity() {

    override fun isHandlingNullConnection(): Boolean {
        return false
    }

    lateinit var viewModelFactory: ViewModelFactory
    lateinit var viewModel: DiscoveryViewModel

    /**
     * Assigned only in onCreate when the "Resource" extra is present; onCreateOptionsMenu checks
     * isInitialized before using it.
     */
    lateinit var resource: ResourceListItem
    /**
     * Assigned in onCreateOptionsMenu, which can run after a connectivity change, so the observer
     * checks isInitialized before touching it.
     */
    lateinit var mActionView: LottieAnimationView

    private lateinit var bookmarkListAdapter: BookmarkListAdapter
    /**
     * Its isClickable doubles as the online flag that BookmarkClickListener checks before
     * navigating.
     */
    lateinit var bookmarksClickableRecyclerView: RecyclerView

    /**
     * Casts the sender to ObservableBoolean, so it must only be registered on boolean observables;
     * true means online. Going online re-enables the toggle only for resources outside
     * restrictedResourceIds, so restricted ones stay at half alpha and unclickable.
     */
    private inner class NetworkStateObserver : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            if ((sender as ObservableBoolean).get()) {
                if (::mActionView.isInitialized) {
                    // resource is always initialized here, because the callback is only added
                    // after resource is assigned in onCreate.
                    if (resource.resourceId !in ListingCategories.restrictedResourceIds) {
                        mActionView.isClickable = true
                        mActionView.alpha = 1F
                    }
                }
                if (::bookmarksClickableRecyclerView.isInitialized) {
                    bookmarksClickableRecyclerView.isClickable = true
                    bookmarksClickableRecyclerView.alpha = 1F
                }
            } else {
                if (::mActionView.isInitialized) {
                    mActionView.isClickable = false
                    mActionView.alpha = 0.5F
                }
                if (::bookmarksClickableRecyclerView.isInitialized) {
                    bookmarksClickableRecyclerView.isClickable = false
                    bookmarksClickableRecyclerView.alpha = 0.5F
                }
            }
        }
    }

    /**
     * A single instance, so the object passed to addCallback is the same one removed in onDestroy.
     */
    private val networkObserver = NetworkStateObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = SACApplication.getInstance().appComponent as SacComponent
        connectionManager = appComponent.connectionManagerProvider.get()
        sacSessionManager = appComponent.sessionManagerProvider.get()
        // The factory must be set before ViewModelProvider uses it below.
        viewModelFactory = appComponent.viewModelFactoryProvider.get()

        val binding = DataBindingUtil.setContentView<AbstractSettingsBinding>(this, R.layout.activity_info_screen)
        setSupportActionBar(binding.toolbar)
        setTitle(R.string.detail_title)
        // Show back button
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)

        viewModel = ViewModelProvider(this, viewModelFactory).get(DiscoveryViewModel::class.java)

        // API 33 and up use the typed getParcelable; older releases fall back to the deprecated
        // untyped call.
        val resource = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras?.getParcelable("Resource", ResourceListItem::class.java)
        } else {
            @Suppress("deprecation")
            intent.extras?.getParcelable<ResourceListItem>("Resource")
        }

        // With no "Resource" extra, this.resource stays uninitialized, and onCreateOptionsMenu
        // shows no menu.
        if (resource != null) {
            this.resource = resource
            binding.discoveryItem = viewModel
            binding.discoveryFilter = this.resource
            // Only application-subtype stories load bookmarks; results come back through
            // itemsLiveData, observed at the end of onCreate.
            if (resource.resourceType == ResourceTypes.STORY && resource.resourceSubType == ResourceSubTypes.APPLICATION) {
                viewModel.loadBookmarks(resource.resourceId)
            }
            // Lets the bound LiveData fields update the layout while this activity is active.
            binding.lifecycleOwner = this

            // Only folders and stories are handled; any other type leaves these LiveData fields
            // unset.
            when (resource.resourceType) {
                ResourceTypes.FOLDER -> {
                    viewModel.apply {
                        pathLiveData.value = getApplication<Application>().resources?.getString(R.string.your_favorites)
                        nameLiveData.value = getApplication<Application>().resources?.getString(R.string.name_colon)
                        // A blank description hides its row (GONE); any other text shows it.
                        selectedCountLiveData.value = if (resource.description.isBlank()) View.GONE else View.VISIBLE
                        qrCodeLiveData.value = resource.ancestorPath
                        // Built from the session's authentication endpoint and reused for both the
                        // created and modified times.
                        val formatter = DateFormatter.buildDateFormatter(sessionManager.authenticationEndpoint)
                        messageLiveData.value = resource.createdTime.format(formatter)
                        searchTextLiveData.value = if (resource.createdBy.isNotBlank()) {
                            loadingLiveData.value = true
                            getApplication<Application>().resources?.getString(R.string.modified_by_user, resource.modifiedTime.format(formatter), resource.modifiedBy)
                        } else {
                            loadingLiveData.value = false
                            resource.modifiedTime.format(formatter)
                        }
                        // Featured resources show the featured marker; others hide it.
                        countLiveData.value = if (resource.isFeatured) { View.VISIBLE } else { View.GONE }
                    }
                }

                ResourceTypes.STORY -> {
                    viewModel.apply {
                        pathLiveData.value = getApplication<Application>().resources?.getString(R.string.your_bookmarks)
                        // Application stories set refreshLiveData true and an app title; other
                        // stories set it false, use the plain title label and leave titleLiveData
                        // unset.
                        if (resource.resourceSubType == ResourceSubTypes.APPLICATION) {
                            refreshLiveData.value = true
                            titleLiveData.value = getApplication<Application>().resources?.getString(R.string.app_title)
                            nameLiveData.value = getApplication<Application>().resources?.getString(R.string.app_name_colon)
                        } else {
                            refreshLiveData.value = false
                            nameLiveData.value = getApplication<Application>().resources?.getString(R.string.title_colon)
                        }
                        selectedCountLiveData.value = if (resource.description.isBlank()) View.GONE else View.VISIBLE
                        qrCodeLiveData.value = resource.ancestorPath
                        val formatter = DateFormatter.buildDateFormatter(sessionManager.authenticationEndpoint)
                        messageLiveData.value = resource.createdTime.format(formatter)
                        searchTextLiveData.value = if (resource.createdBy.isNotBlank()) {
                            loadingLiveData.value = true
                            getApplication<Application>().resources?.getString(R.string.modified_by_user, resource.modifiedTime.format(formatter), resource.modifiedBy)
                        } else {
                            loadingLiveData.value = false
                            resource.modifiedTime.format(formatter)
                        }
                        countLiveData.value = if (resource.isFeatured) { View.VISIBLE } else { View.GONE }
                    }
                }
            }

            // Registered only when a resource exists, which is what lets the observer read
            // resource unchecked.
            LifecycleFlags.addCallback(networkObserver)
        }

        // The list is set up even without a resource, so bookmarkListAdapter is initialized before
        // onBookmarksLoaded can be called.
        bookmarksClickableRecyclerView = binding.itemList
        bookmarksClickableRecyclerView.apply {
            isClickable = true
            layoutManager = LinearLayoutManager(context)
            bookmarkListAdapter = BookmarkListAdapter(BookmarkClickListener(this@InfoScreenActivity))
            adapter = bookmarkListAdapter
        }

        // Observed with this activity as owner, so results arrive only while it is started.
        viewModel.itemsLiveData.observe(this) {
            onBookmarksLoaded(it)
        }
    }

    /**
     * An empty list is ignored, so emptyLiveData and the adapter keep their previous state; a
     * non-empty list sets emptyLiveData to true and replaces all adapter items, redrawing the
     * whole list.
     */
    fun onBookmarksLoaded(it: List<BookmarkListItem>) {
        if (it.isNotEmpty()) {
            viewModel.emptyLiveData.value = true
            bookmarkListAdapter.items = it
            bookmarkListAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning false shows no menu when no resource was passed.
        if (!::resource.isInitialized) {
            return false
        }
        menuInflater.inflate(R.menu.info_screen_menu, menu)

        mActionView = menu.findItem(R.id.menu_item_fav).actionView as LottieAnimationView

        // Both compositions are loaded synchronously on each menu creation; a failed load gives
        // null, and the view then keeps whatever composition it had.
        val disabledAnim = LottieCompositionFactory.fromAssetSync(this, "Disabled.json").value
        val enabledAnim = LottieCompositionFactory.fromAssetSync(this, "Enabled.json").value

        // A favourite shows the Disabled composition and a non-favourite the Enabled one, both
        // reset to the first frame.
        if (resource.isFavourite) {
            if (disabledAnim != null) {
                mActionView.setComposition(disabledAnim)
            }
        } else if (enabledAnim != null) {
            mActionView.setComposition(enabledAnim)
        }

        mActionView.progress = 0F
        // The click handler carries both compositions so the animator listener can swap them once
        // playback finishes.
        mActionView.setOnClickListener { onFavoriteClicked(this, disabledAnim, enabledAnim, it) }

        // Sets the starting state the observer would give, since the observer only fires on later
        // changes.
        if (LifecycleFlags.isConnected.get() && resource.resourceId !in ListingCategories.restrictedResourceIds) {
            mActionView.isClickable = true
            mActionView.alpha = 1F
        } else {
            mActionView.isClickable = false
            mActionView.alpha = 0.5F
        }

        return true
    }

    override fun onDestroy() {
        // Unregisters so LifecycleFlags no longer holds the inner observer, and through it this
        // activity.
        LifecycleFlags.removeCallback(networkObserver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button finishes this activity instead of navigating.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Status bar colours are applied again on every start.
        window.setBarColorAndLightStatusBars(window, resources)
    }

    /**
     * A click on a bookmark of the list opens the story at that bookmark.
     */
    class BookmarkClickListener(val activity: InfoScreenActivity) {
        /**
         * Does nothing while the list is unclickable, which the observer sets when offline.
         * Otherwise it calls finish() first, which only marks the activity to finish, so the
         * navigation still runs, passing a SACStoryURLModel under "story_url" with the resource
         * id, the bookmark id and the application subtype.
         */
        fun onClickItem(item: BookmarkListItem) {
            activity.run {
                val bookmarkListItem = item
                if (bookmarksClickableRecyclerView.isClickable) {
                    finish()
                    Navigation.findNavController(this, R.id.nav_host_fragment_main)
                        .navigate(
                            R.id.action_bookmarks_to_story,
                            Bundle().apply {
                                putSerializable("story_url",
                                    (resource?.resourceId)?.let { resourceId ->
                                        SACStoryURLModel(resourceId,
                                            hashMapOf<String?, String?>("bookmarkId" to bookmarkListItem.bookmarkID),
                                            ResourceSubTypes.APPLICATION)
                                    })
                            },
                            null
                        )
                }
            }
        }
    }

    /**
     * Runs after a favourite click's playback; by then onFavoriteClicked has already flipped
     * isFavourite, so the composition chosen matches the new state.
     */
    private inner class FavoriteAnimatorListener(private val activity: InfoScreenActivity, private val disabledAnim: LottieComposition?, private val enabledAnim: LottieComposition?, private val view: View) : Animator.AnimatorListener {
        override fun onAnimationStart(p0: Animator) {}

        /**
         * Example: toggling a non-favourite sets isFavourite to true, so the Disabled composition
         * is set and progress returns to 0.
         */
        override fun onAnimationEnd(p0: Animator) {
            if (activity.resource.isFavourite) {
                disabledAnim?.let {
                    (activity).mActionView.setComposition(it)
                }
            } else {
                enabledAnim?.let {
                    (activity).mActionView.setComposition(it)
                }
            }
            (view as LottieAnimationView).progress = 0F
            // Pairs with onFavoriteClicked, which disables clicks before playing, so a second tap
            // cannot start an overlapping run.
            view.isClickable = true
        }

        override fun onAnimationCancel(p0: Animator) {}

        override fun onAnimationRepeat(p0: Animator) {}
    }

    companion object {
        /** The favourite action of the menu: toggles the resource's favourite and animates the view. */
        @JvmStatic
        fun onFavoriteClicked(activity: InfoScreenActivity, disabledAnim: LottieComposition?, enabledAnim: LottieComposition?, it: View) {
            // Views that are not LottieAnimationView are ignored entirely.
            if (it is LottieAnimationView) {
                val animatorListener = activity.FavoriteAnimatorListener(activity, disabledAnim, enabledAnim, it)
                it.addAnimatorListener(animatorListener)
                // Clicks are blocked before the toggle and playback; only onAnimationEnd turns
                // them back on.
                it.isClickable = false

                // Flipped before the view model call, so onFavoriteClicked receives the resource
                // with its new favourite state.
                activity.resource.isFavourite = !activity.resource.isFavourite

                activity.viewModel.onFavoriteClicked(activity.resource)

                it.playAnimation()
            }
        }
    }
}
