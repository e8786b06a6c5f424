/*
 * Shows one home section in full on the shared listing layout, reading that section's list and
 * state from the activity-scoped HomeViewModel. onCreate picks the section from the argument.
 * onCreateView binds the layout, builds the adapter whose row events go to the view model, and
 * observes the view model's LiveData. The companion's static handlers do the work for each value:
 * they update the list, navigate or open the info screen, then clear one-shot values in the view
 * model so they are handled once. A loaded section list is passed through the view model's filter,
 * and only a filtered list reaches showList.
 */
package com.sap.sac.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar
import com.sap.epm.fpa.R
import com.sap.sac.discovery.InfoScreenActivity
import com.sap.sac.discovery.ListingItemListener
import com.sap.sac.discovery.ResourceListAdapter
import com.sap.sac.discovery.ResourceListItem
import com.sap.sac.discovery.SwipeAutoOpener
import com.sap.sac.discovery.addBottomDivider
import com.sap.sac.error.ApplicationError
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.story.SACStoryURLModel
import app.databinding.ListingFragmentBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import logging.LoggerProvider

/**
 * The "see all" screen of a home section (argument "SHOW_ALL_TYPE", the ordinal of [ShowAllType]):
 * the whole favorites, recents or featured list of the activity's [HomeViewModel], with the same
 * row actions as the files list.
 */
class ShowAllFragment : Fragment() {

    /**
     * The "SHOW_ALL_TYPE" argument stores the ordinal, so the order FAVOURITE 0, RECENTS 1,
     * FEATURED 2 must stay as it is.
     */
    enum class ShowAllType { FAVOURITE, RECENTS, FEATURED }

    /**
     * All of these are set in onCreate or onCreateView. The companion handlers read binding,
     * adapter and viewModel, so they may only run once the view has been created.
     */
    lateinit var binding: ListingFragmentBinding
    lateinit var viewModel: HomeViewModel
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var showAllType: ShowAllType
    lateinit var adapter: ResourceListAdapter
    private lateinit var swipeModeManager: SwipeAutoOpener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory comes from the application component; the cast fails if that component is
        // not a SacComponent.
        viewModelFactory = (SACApplication.getInstance().getAppComponent() as SacComponent).viewModelFactoryProvider.get()
        // getInt returns 0 for a missing key, and the elvis covers missing arguments, so both open
        // FAVOURITE. A value outside 0..2 throws ArrayIndexOutOfBoundsException.
        showAllType = ShowAllType.values()[arguments?.getInt("SHOW_ALL_TYPE") ?: 0]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // false: the fragment manager attaches the returned view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.listing_fragment, container, false)
        // The layout's LiveData bindings follow the view's lifecycle, not the fragment's, so they
        // stop when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        // The list of a section has no search of its own.
        binding.searchView.visibility = View.GONE
        // The when covers the whole enum, so a new type needs its title here and its list and
        // state below.
        requireActivity().title = getString(
            when (showAllType) {
                ShowAllType.FAVOURITE -> R.string.favorites
                ShowAllType.RECENTS -> R.string.recents
                ShowAllType.FEATURED -> R.string.featured
            }
        )
        // Shared with the home screen, so a favorite toggled here shows there as well.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(HomeViewModel::class.java)

        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        // The swipe helper shares the list's layout manager; onPause closes any row it left open.
        swipeModeManager = SwipeAutoOpener(layoutManager)
        adapter = ResourceListAdapter(object : ListingItemListener {
            override fun onItemClicked(resource: ResourceListItem) {
                viewModel.onListItemClicked(resource)
            }

            override fun onItemAction(resource: ResourceListItem, view: View, resourceId: Int, position: Int) {
                when (resourceId) {
                    // Setting the value is the whole action here: selectedResource is observed
                    // below, and onResourceInfoRequested clears it again.
                    R.id.moreOptionsLayout -> viewModel.selectedResource.value = resource
                    R.id.favorite -> {
                        // The toggle is sent only when the row has a LottieAnimationView under
                        // favAnimation; a row without one changes nothing.
                        val animationView = view.findViewById<View>(R.id.favAnimation) as? LottieAnimationView
                        animationView?.apply {
                            playAnimation()
                            // The position is the row's adapter position, an index into the list
                            // showList last gave the adapter.
                            viewModel.onSeeAllFavoriteClicked(position)
                        }
                    }
                }
            }
        }, swipeModeManager)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addBottomDivider()
        binding.swipeRefresh.setOnRefreshListener { onRefresh(this) }

        // The list and the state are picked by the same type, so both always belong to one
        // section.
        val sectionList = when (showAllType) {
            ShowAllType.FAVOURITE -> viewModel.favoritesList
            ShowAllType.RECENTS -> viewModel.recentsList
            ShowAllType.FEATURED -> viewModel.featuredList
        }
        val sectionState = when (showAllType) {
            ShowAllType.FAVOURITE -> viewModel.favoritesState
            ShowAllType.RECENTS -> viewModel.recentsState
            ShowAllType.FEATURED -> viewModel.featuredState
        }
        // Each dispatcher is built with this fragment and a selector number. The state observer
        // reduces the section state to a flag: LOADING gives true, and any other state, null
        // included, gives false.
        val onLoading = ShowAllFragmentDispatchA(this, 1)
        sectionState.observe(viewLifecycleOwner, Observer { onLoading.apply(it == HomeViewModel.State.LOADING) })
        val onListLoaded = ShowAllFragmentDispatchB(this, 2)
        sectionList.observe(viewLifecycleOwner, Observer { onListLoaded.apply(it) })
        val onFilteredList = ShowAllFragmentDispatchC(this, 0)
        viewModel.filteredResources.observe(viewLifecycleOwner, Observer { onFilteredList.apply(it) })
        val onItemChanged = ShowAllFragmentDispatchA(this, 2)
        viewModel.favoriteSeeAllIndex.observe(viewLifecycleOwner, Observer { onItemChanged.apply(it) })
        val onResourceUpdated = ShowAllFragmentDispatchB(this, 1)
        viewModel.pendingFavorite.observe(viewLifecycleOwner, Observer { onResourceUpdated.apply(it) })
        val onFolder = ShowAllFragmentDispatchA(this, 0)
        viewModel.folderClicked.observe(viewLifecycleOwner, Observer { onFolder.apply(it) })
        val onStory = ShowAllFragmentDispatchC(this, 2)
        viewModel.storyClicked.observe(viewLifecycleOwner, Observer { onStory.apply(it) })
        val onInfo = ShowAllFragmentDispatchA(this, 3)
        viewModel.selectedResource.observe(viewLifecycleOwner, Observer { onInfo.apply(it) })
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { onErrorChanged(this, it) })
        return binding.root
    }

    override fun onPause() {
        // Closes a row left swiped open before the screen pauses.
        swipeModeManager.close(false)
        super.onPause()
    }

    /** Shows the list, or the empty state for an empty one. */
    private fun showList(list: List<ResourceListItem>) {
        // The layout's binding shows its content only while a listing view model says so; none is
        // bound here, so the section's list shows it itself.
        binding.executePendingBindings()
        // The content frame is made visible here because no listing view model is bound to do it.
        binding.contentLayout.visibility = View.VISIBLE
        // The whole list is replaced and every row rebound. The per-row notify handlers below take
        // positions in this list.
        adapter.resources = list
        adapter.notifyDataSetChanged()
        // Example: an empty favorites list shows only the empty layout, and any non-empty list
        // shows only the rows.
        binding.emptyLayout.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Static handlers that take the fragment. Most return Unit typed as Any, and the result
     * carries nothing.
     */
    companion object {
        /** A folder of the list was opened: its listing. */
        @JvmStatic
        fun onResourceSelected(fragment: ShowAllFragment, resource: ResourceListItem?): Any {
            // A null resource does nothing. The view model is told the click is handled only after
            // the navigation has started.
            if (resource != null) {
                fragment.findNavController().navigate(
                    ActionShowAllFragmentToListingFragmentDirections(resource.resourceId, resource.name))
                fragment.viewModel.onResourceHandled()
            }
            return Unit
        }

        /** A story of the list was opened. */
        @JvmStatic
        fun onResourceOpened(fragment: ShowAllFragment, resource: ResourceListItem?): Any {
            if (resource != null) {
                // Only id, subtype and the Story 2.0 flag are set; the model's URL parameters keep
                // their default.
                val storyUrlModel = SACStoryURLModel(
                    resource.resourceId, resourceSubTypes = resource.resourceSubType,
                    isStory2 = resource.isStory2
                )
                fragment.findNavController().navigate(ActionShowAllFragmentToStoryActivityDirections(storyUrlModel))
                fragment.viewModel.onResourceHandled()
            }
            return Unit
        }

        /** The details action of a row: the info screen of the resource. */
        @JvmStatic
        fun onResourceInfoRequested(fragment: ShowAllFragment, resource: ResourceListItem?): Any {
            if (resource != null) {
                val intent = Intent(fragment.activity, InfoScreenActivity::class.java)
                // ResourceListItem is Parcelable, so the whole item travels as the "Resource"
                // extra.
                intent.putExtra("Resource", resource)
                fragment.startActivity(intent)
                // Cleared because LiveData replays its last value to each new observer; otherwise
                // the info screen would open again when the view is recreated.
                fragment.viewModel.selectedResource.value = null
            }
            return Unit
        }

        /** A favorite changed elsewhere: the row of that resource is redrawn. */
        @JvmStatic
        fun onResourceUpdated(fragment: ShowAllFragment, resource: ResourceListItem?): Any {
            if (resource != null) {
                // Rows are matched by resourceId, not by object identity. Example: an event for
                // the item at index 3 redraws row 3. Only isFavourite is copied into the row that
                // already exists.
                val index = fragment.adapter.resources.indexOfFirst { it.resourceId == resource.resourceId }
                // -1 means this list does not hold the resource, so no row is redrawn.
                if (index != -1) {
                    fragment.adapter.resources[index].isFavourite = resource.isFavourite
                    onItemRefreshed(fragment, index)
                }
                // findResourcePositions runs for every event, whether or not the row is shown. The
                // pending value is then cleared so the event is handled once.
                fragment.viewModel.findResourcePositions(resource)
                fragment.viewModel.pendingFavorite.value = null
            }
            return Unit
        }

        /** The section's loading state: the progress frame shows while it loads. */
        @JvmStatic
        fun onLoadingChanged(fragment: ShowAllFragment, loading: Boolean?): Any {
            // null counts as not loading.
            fragment.binding.progressFrame.visibility = if (loading == true) View.VISIBLE else View.GONE
            // Ends the pull-to-refresh spinner once loading stops; a refresh started during
            // loading keeps spinning until then.
            if (loading != true) fragment.binding.swipeRefresh.isRefreshing = false
            return Unit
        }

        /** The section's list arrived; it is shown through the view model's filter. */
        @JvmStatic
        fun onListLoaded(fragment: ShowAllFragment, list: List<*>?): Any {
            if (list != null) {
                // Erasure makes the cast unchecked: a wrong element type would fail only when an
                // element is used. Nothing is shown here; only onFilteredListLoaded calls
                // showList.
                @Suppress("UNCHECKED_CAST")
                fragment.viewModel.filterResources(list as List<ResourceListItem>)
            }
            return Unit
        }

        /** The filtered list the screen shows. */
        @JvmStatic
        fun onFilteredListLoaded(fragment: ShowAllFragment, list: List<*>?): Any {
            // A null list leaves the rows as they are.
            if (list != null) {
                @Suppress("UNCHECKED_CAST")
                fragment.showList(list as List<ResourceListItem>)
            }
            return Unit
        }

        /** A row whose favorite was toggled here. */
        @JvmStatic
        fun onItemChanged(fragment: ShowAllFragment, position: Int?): Any {
            if (position != null) {
                // Redraws the row, then clears favoriteSeeAllIndex so that a replay to a new
                // observer does not redraw it again.
                onItemRefreshed(fragment, position)
                fragment.viewModel.favoriteSeeAllIndex.value = null
            }
            return Unit
        }

        @JvmStatic
        fun onItemRefreshed(fragment: ShowAllFragment, position: Int?): Any {
            // No bounds check: the position must lie within adapter.resources.
            if (position != null) fragment.adapter.notifyItemChanged(position)
            return Unit
        }

        @JvmStatic
        fun onItemRemoved(fragment: ShowAllFragment, position: Int?): Any {
            // Only notifies the adapter. The caller must already have removed the item from
            // adapter.resources, or RecyclerView's item counts disagree.
            if (position != null) fragment.adapter.notifyItemRemoved(position)
            return Unit
        }

        @JvmStatic
        fun onItemInserted(fragment: ShowAllFragment, position: Int?): Any {
            // Only notifies the adapter. The item must already be in adapter.resources at that
            // position.
            if (position != null) fragment.adapter.notifyItemInserted(position)
            return Unit
        }

        /** An error of the home view model: shown as a snackbar, then cleared. */
        @JvmStatic
        fun onErrorChanged(fragment: ShowAllFragment, error: ApplicationError?) {
            // null is the cleared state this method sets at its end, so it is ignored.
            if (error == null) return
            LoggerProvider.sLogger.info("See all: ${error.messageId}", ShowAllFragment::class.java)
            fragment.binding.swipeRefresh.isRefreshing = false
            // The bar stays until it is dismissed or replaced.
            val snackbar = Snackbar.make(fragment.binding.root, error.message, Snackbar.LENGTH_INDEFINITE)
                .setAction(fragment.getString(R.string.label_dismiss)) { onViewClicked(it) }
            snackbar.setActionTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.sap_ui_color_warning))
            snackbar.show()
            // Cleared right after showing, so the error appears once even when the view is
            // recreated.
            fragment.viewModel.errorLiveData.value = null
        }

        /** The snackbar's dismiss action; the snackbar closes itself. */
        @JvmStatic
        fun onViewClicked(@Suppress("UNUSED_PARAMETER") view: View?) {
        }

        /** Pull to refresh: the sections load again. */
        @JvmStatic
        fun onRefresh(fragment: ShowAllFragment) {
            // The spinner stops in onLoadingChanged when loading ends, or in onErrorChanged on an
            // error.
            fragment.viewModel.loadHomeData(false)
        }
    }
}
