/*
 * Runs a search screen. Typed or submitted text goes to GlobalSearchViewModel, and its LiveData
 * results fill a resource list. A second list shows recent queries, and tapping one runs that
 * search again. Observers on the view model turn a chosen result into navigation to a listing or
 * story screen, start an info-screen activity, refresh favorite rows or show an indefinite
 * snackbar, and the event-style values are reset to null once handled so they are not handled
 * twice. Setup order matters: onCreate injects dependencies, onCreateView builds the lists and
 * view model and registers a callback with LifecycleFlags, onViewCreated wires the search view and
 * observers, and onDestroyView undoes the registration.
 */
package com.sap.sac.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar
import com.sap.cloud.mobile.fiori.search.FioriSearchView
import com.sap.sac.HomeActivity
import com.sap.epm.fpa.R
import com.sap.sac.discovery.InfoScreenActivity
import com.sap.sac.discovery.ListingItemListener
import com.sap.sac.discovery.ResourceListAdapter
import com.sap.sac.discovery.ResourceListItem
import com.sap.sac.discovery.SwipeAutoOpener
import com.sap.sac.discovery.addBottomDivider
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.story.SACStoryURLModel
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import app.databinding.GlobalSearchBindingBase
import app.di.ViewModelFactory
import app.features.FeatureFlags
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.LoggerProvider
import app.scheduling.timeout.ActivityHelper.display

class GlobalSearchFragment : Fragment() {
  /**
   * Recent queries; tapping one calls setQuery with submit true, so the query goes through
   * onQueryTextSubmit like a typed search. The listener reads searchView lazily, and that field is
   * only assigned in onViewCreated.
   */
  private lateinit var recentListAdapter: SearchResultAdapter
  @Inject
  lateinit var viewModelFactory: ViewModelFactory
  private lateinit var binding: GlobalSearchBindingBase
  lateinit var viewModel: GlobalSearchViewModel
  private lateinit var resourceListAdapter: ResourceListAdapter
  private lateinit var searchView: FioriSearchView
  /**
   * Registered with LifecycleFlags in onCreateView and removed in onDestroyView; it leaves the
   * screen when a watched boolean turns false.
   */
  private lateinit var networkCallback: Observable.OnPropertyChangedCallback
  @Inject
  lateinit var usageTrackingManager: UsageTrackingManager
  /**
   * Last error snackbar. It is dismissed by a new submit, a finished debounce, the LifecycleFlags
   * callback and onDestroyView.
   */
  var snackBar: Snackbar? = null
   /**
    * Set before the special-character check, so it also holds input that never starts a search.
    */
   var searchText: String? = null
  /**
   * Built in onCreateView around the results list's layout manager and closed in onStop.
   */
  private lateinit var swipeModeManager: SwipeAutoOpener

  fun hideKeyboard() {
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
  }

  @SuppressLint("RestrictedApi")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run before viewModelFactory is used in onCreateView and before the tracking call below.
    SACApplication.instance.sacComponent.inject(this)
    LoggerProvider.sLogger.log("Navigating to Global Search Screen", GlobalSearchFragment::class.java)

    recentListAdapter =
      SearchResultAdapter(
        RecentSearchListener { recent ->
          searchView.setQuery(recent, true)
        }
      )
    (activity as? HomeActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)

    networkCallback =
      object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
          // Reacts only when the sender is an ObservableBoolean whose value is false. Other
          // senders or true values are ignored.
          if ((sender as? ObservableBoolean)?.get() == false) {
            snackBar?.dismiss()
            // The pop is posted to the UI thread so it runs there whichever thread raised the
            // change.
            requireActivity().runOnUiThread {
              findNavController().popBackStack()
            }
          }
        }
      }
    // Tracking runs on the IO dispatcher so the main thread is not blocked.
    CoroutineScope(Dispatchers.IO).launch {
      usageTrackingManager.trackActionWithDefaults(
        "Open Global Search",
        "Global Search Screen")
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding =
      DataBindingUtil.inflate(inflater, R.layout.global_search_fragment, container, false)
    // Hides the bottom navigation only when this flag is on. The favoriteResource observer repeats
    // the same check.
    if (FeatureFlags.isEnabled("FEATURE_HOMESCREEN")) {
      (activity as? HomeActivity)?.setBottomNavigationVisibility(View.GONE)
    }
    (activity as? HomeActivity)?.supportActionBar?.hide()

    binding.searchResultsList.apply {
      val manager = LinearLayoutManager(context)
      layoutManager = manager
      swipeModeManager = SwipeAutoOpener(manager)
      adapter =
        ResourceListAdapter(
          object : ListingItemListener {
            override fun onItemClicked(resource: ResourceListItem) {
              viewModel.onListItemClicked(resource)
              hideKeyboard()
            }

            override fun onItemAction(
              resource: ResourceListItem,
              view: View,
              resourceId: Int,
              position: Int
            ) {
              // Only the favorite and more-options ids are handled; any other action id does
              // nothing.
              when (resourceId) {
                R.id.favorite -> {
                  val fav = view.findViewById<View>(R.id.favAnimation)
                  // The favorite is toggled only when the row's favAnimation view is a
                  // LottieAnimationView; otherwise the tap is dropped.
                  if (fav is LottieAnimationView) {
                    fav.playAnimation()
                    viewModel.onFavoriteClicked(position)
                  }
                }

                R.id.moreOptionsLayout -> {
                  // The row's details action opens the info screen for the result at this position
                  // through the openResource observer.
                  viewModel.openResource.value =
                    viewModel.searchResults.value?.get(position)
                }
              }
            }
          },
          swipeModeManager
        ).also { resourceListAdapter = it }
      addBottomDivider()
    }
    binding.resultsList.apply {
      adapter = recentListAdapter
      layoutManager = LinearLayoutManager(context)
    }
    // Any scroll state change, including the start of a drag, hides the keyboard.
    binding.searchResultsList.addOnScrollListener(
      object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          hideKeyboard()
        }
      })

    // The listeners created above call viewModel only on user events, so it is enough to assign it
    // here, before it is bound to the layout.
    viewModel =
      ViewModelProvider(this, viewModelFactory).get(
        GlobalSearchViewModel::class.java
      )
    binding.viewModel = viewModel
    binding.lifecycleOwner = viewLifecycleOwner
    LifecycleFlags.addCallback(networkCallback)
    return binding.root
  }

  override fun onDestroyView() {
    (activity as? HomeActivity)?.supportActionBar?.show()
    // Guards removal in case the callback field was never set.
    if (::networkCallback.isInitialized) {
      LifecycleFlags.removeCallback(networkCallback)
    }
    snackBar?.dismiss()
    searchView.clearFocus()
    viewModel.openResource.removeObservers(this)
    viewModel.favoriteResource.removeObservers(this)
    viewModel.selectedResource.removeObservers(this)
    viewModel.searchResults.removeObservers(this)
    viewModel.errorMessage.removeObservers(this)
    viewModel.favoriteStatus.removeObservers(this)
    super.onDestroyView()
  }

  override fun onPause() {
    hideKeyboard()
    super.onPause()
  }

  override fun onStart() {
    super.onStart()
    // Leaves at once if LifecycleFlags.visible is already false when the screen starts.
    if (!LifecycleFlags.visible.get()) findNavController().popBackStack()
    // A copy of the recent queries is submitted on every start, so the list reflects searches
    // saved during earlier visits.
    recentListAdapter.submitList(viewModel.getRecentQueries().toList())
    // Focus is skipped once while loading is set; resetting it to false means the next start
    // requests focus again.
    if (!viewModel.loading) {
      searchView.requestFocus()
    }
    viewModel.loading = false
  }

  override fun onStop() {
    searchView.clearFocus()
    swipeModeManager.close(true)
    super.onStop()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    searchView = binding.searchView
    // The view is expanded but unfocused; focus and the keyboard come later from onStart.
    searchView.apply {
      setScanEnabled(false)
      isIconified = false
      clearFocus()
      setOnCollapseBtnClickListener { navigateBack(this@GlobalSearchFragment, it) }
      setOnQueryTextFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
          // Bring up the soft keyboard for the focused search field
          val window = activity?.window
          if (window != null) {
            WindowInsetsControllerCompat(window, this@GlobalSearchFragment.searchView)
              .show(WindowInsetsCompat.Type.ime())
          }
        }
      }
      setOnQueryTextListener(
        object : SearchView.OnQueryTextListener {
          // Shared by both callbacks, so a submit or new text cancels any pending debounced
          // search.
          var timer: CountDownTimer? = null
          override fun onQueryTextSubmit(query: String?): Boolean {
            snackBar?.dismiss()
            timer?.cancel()
            searchText = query
            // Input matching an entry in SPECIAL_CHARACTERS is consumed without searching.
            if (query in SearchConstants.SPECIAL_CHARACTERS) {
              return true
            }
            viewModel.searchQuery(query ?: "")
            hideKeyboard()
            return true
          }

          override fun onQueryTextChange(newText: String): Boolean {
            timer?.cancel()
            searchText = newText
            if (newText in SearchConstants.SPECIAL_CHARACTERS) return true
            // Clearing the field resets the view model. Fewer than two characters never searches:
            // "a" does nothing, while "ab" searches after the delay.
            if (newText.isEmpty()) viewModel.resetState()
            if (newText.length < 2) return true

            // Debounce typing before starting a search
            timer = object : CountDownTimer(500, 600) {
              override fun onFinish() {
                snackBar?.dismiss()
                viewModel.searchQuery(newText)
              }

              override fun onTick(p0: Long) {
              }
            }.start()
            return true
          }
        })
    }
    // A chosen folder-like result opens the listing screen. Both favoriteResource and
    // selectedResource are cleared so neither fires again when observation resumes.
    viewModel.favoriteResource.observe(viewLifecycleOwner) {
      if (it != null) {
        if (FeatureFlags.isEnabled("FEATURE_HOMESCREEN")) {
          (activity as? HomeActivity)?.setBottomNavigationVisibility(View.GONE)
        }
        val action =
          GlobalSearchFragmentDirections.globalSearchToListingAction(
            it.resourceId,
            it.name
          )
        findNavController().navigate(action)
        viewModel.saveRecentSearch()
        viewModel.favoriteResource.value = null
        viewModel.selectedResource.value = null
        CoroutineScope(Dispatchers.IO).launch {
          usageTrackingManager.trackActionWithDefaults(
            "Select From Search Results",
            "Global Search Screen")
        }
      }
    }
    // A chosen story opens the story screen with its id and subtypes, then both selection values
    // are cleared.
    viewModel.selectedResource.observe(viewLifecycleOwner) {
      if (it != null) {
        val model =
          SACStoryURLModel(
            storyId = it.resourceId,
            resourceSubTypes = it.resourceSubType
          )
        val action =
          GlobalSearchFragmentDirections.globalSearchToStoryAction(model)
        findNavController().navigate(action)
        viewModel.saveRecentSearch()
        viewModel.favoriteResource.value = null
        viewModel.selectedResource.value = null
      }
    }
    // Starts the info screen with the resource under the "Resource" extra, then clears the value
    // so returning here does not reopen it.
    viewModel.openResource.observe(viewLifecycleOwner) {
      if (it != null) {
        val intent = Intent(activity, InfoScreenActivity::class.java)
        intent.putExtra("Resource", it)
        startActivity(intent)
        viewModel.openResource.value = null
      }
    }
    viewModel.searchResults.observe(viewLifecycleOwner) { searchResults ->
      LoggerProvider.sLogger.log("Listing is Completed", javaClass)
      // Only a non-empty list replaces the adapter's rows; an empty result leaves the current rows
      // and visibility unchanged.
      if (searchResults!!.isNotEmpty()) {
        resourceListAdapter.resources = searchResults
        resourceListAdapter.notifyDataSetChanged()
        resourceListAdapter.searchText = viewModel.currentQuery
        binding.searchResultsList.visibility = View.VISIBLE
      }
    }
    viewModel.errorMessage.observe(viewLifecycleOwner) {
      // Cancelled-search errors are neither shown nor cleared.
      if (it != null && it.messageId != "SEARCH_JOB_CANCELLED") {
        hideKeyboard()
        showSnackBar(it.message)
        viewModel.errorMessage.value = null
      }
    }
    viewModel.favoritePosition.observe(viewLifecycleOwner) { index ->
      if (index != null) {
        resourceListAdapter.notifyItemChanged(index)
      }
    }
    viewModel.favoriteStatus.observe(viewLifecycleOwner) { change ->
      change?.let {
        // Locates the changed resource by id rather than position. For example, a change matching
        // row 3 updates that item's flag in place, refreshes row 3 with the flag as payload, then
        // sets favoritePosition to 3, which refreshes it once more.
        val foundIndex = viewModel.searchResults.value?.indexOfFirst {
          it.resourceId == change.resourceId
        } ?: -1
        if (foundIndex != -1) {
          viewModel.searchResults.value?.get(foundIndex)?.isFavourite = change.isFavourite
          resourceListAdapter.notifyItemChanged(foundIndex, change.isFavourite)
          viewModel.favoritePosition.value = foundIndex
        }
        viewModel.favoriteStatus.value = null
      }
    }
  }

  /**
   * The snackbar stays until dismissed; its retry action is ignoreClick, so tapping it only closes
   * the bar.
   */
  private fun showSnackBar(message: String) {
    snackBar =
      Snackbar.make(
        binding.root,
        message,
        Snackbar.LENGTH_INDEFINITE
      )
    snackBar?.setAction(
      requireActivity().resources.getString(R.string.retry)
    ) { ignoreClick(it) }
    snackBar?.setActionTextColor(ContextCompat.getColor(requireContext(), R.color.sap_ui_button_positive_color))
    snackBar?.display()
  }

  companion object {
    /** The search view's collapse button: back to the previous screen. */
    @JvmStatic
    fun navigateBack(fragment: GlobalSearchFragment, @Suppress("UNUSED_PARAMETER") view: View?) {
      fragment.findNavController().popBackStack()
    }

    /** The error snackbar's retry action, which does nothing itself. */
    @JvmStatic
    fun ignoreClick(@Suppress("UNUSED_PARAMETER") view: View?) {
    }
  }
}
