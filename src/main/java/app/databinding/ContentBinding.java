/*
 * Binds a CatalogViewModel's LiveData flags and search query to the catalog screen's views, and
 * forwards binding work to an included offline banner binding. Setting the view model or
 * invalidating marks high bits, while each LiveData change marks its own low bit through
 * onFieldChange. executeBindings snapshots and clears the bits under the instance lock. Each dirty
 * group re-reads one LiveData, re-registers it under the same local field id, unboxes Boolean
 * values with null treated as false, and then updates the matching view. The included banner
 * shares the lifecycle owner, the invalidation and the pending check, and it is executed last.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.scheduling.timeout.BindingAdapters;
import com.sap.cloud.mobile.fiori.search.FioriSearchView;
import com.sap.sac.catalog.CatalogViewModel;

public final class ContentBinding extends AbstractCatalogBinding {
  /**
   * Describes 21 binding slots; the static block records that slot 2 includes the
   * offline_online_banner layout, whose binding goes in slot 9.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(21);

  /**
   * Maps layout view ids to binding slots 10 to 20.
   */
  public static final SparseIntArray VIEW_IDS;

  /**
   * Bits: 0x1 loadingLayout, 0x2 isOffline, 0x4 query, 0x8 showContent, 0x10 isEmpty, 0x20
   * showResults, 0x40 hasFilter, 0x80 showList, 0x200 view model replaced, 0x400 full rebind
   * from m(). It is read and written only under the instance lock.
   */
  public long pendingFlags;

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included banner has its own LiveData bindings, so it needs the same owner; without one,
    // its LiveData values would not be observed.
    this.loadingLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final void setCatalogViewModel(CatalogViewModel catalogViewModel) {
    this.mCatalogViewModel = catalogViewModel;
    synchronized(this) {
      // Bit 0x200 is part of every per-field mask below, so a new view model makes all seven
      // LiveData fields be re-read and re-registered.
      pendingFlags |= 512L;
    }
    // Uses id 8, the same id that setVariable matches.
    notifyPropertyChanged(8);
    super.requestRebind();
  }
  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // Taking and zeroing the bits in one locked step means a change flagged while the rest of this
    // method runs is kept for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
    CatalogViewModel catalogViewModel = this.mCatalogViewModel;
    String androidXLifecycleMutableLiveDataGetValueCatalogViewModelQuery = null;
    boolean androidXDatabindingViewDataBindingSafeUnboxIsSearchingGetValue = false;
    boolean androidXDatabindingViewDataBindingSafeUnboxIsOfflineGetValue = false;
    int androidXDatabindingViewDataBindingSafeUnboxIsRefreshingGetValueViewVISIBLEViewGONE = 0;
    boolean androidXDatabindingViewDataBindingSafeUnboxIsEmptyGetValue = false;
    int androidXDatabindingViewDataBindingSafeUnboxHasFilterGetValueViewGONEViewVISIBLE = 0;
    int androidXDatabindingViewDataBindingSafeUnboxHasFilterGetValueViewVISIBLEViewGONE = 0;
    MutableLiveData<Boolean> catalogViewModelIsLoading = null;
    boolean androidXDatabindingViewDataBindingSafeUnboxIsLoadingGetValue = false;
    MutableLiveData<Boolean> catalogViewModelIsSearching = null;
    MutableLiveData<Boolean> catalogViewModelIsEmpty = null;
    boolean androidXLifecycleMutableLiveDataGetValueCatalogViewModelHasFilter = false;
    boolean androidXDatabindingViewDataBindingSafeUnboxIsRefreshingGetValue = false;
    MutableLiveData<Boolean> catalogViewModelIsOffline = null;
    MutableLiveData<Boolean> catalogViewModelIsRefreshing = null;
    MutableLiveData<Boolean> catalogViewModelHasFilter = null;
    MutableLiveData<String> catalogViewModelQuery = null;

    // 0x6fe is the union of every bit that feeds a value below. Bit 0x1, the banner's own change,
    // is left to executeBindingsOn at the end.
    if ((dirtyFlags & 0x6feL) != 0) {


        // Example: a changed isOffline value reports local field 1 and sets bit 0x2, so only this
        // group and the rootLayout update run. Because the mask includes 0x600, the group also
        // runs for a new view model or a full rebind.
        if ((dirtyFlags & 0x602L) != 0) {

                if (catalogViewModel != null) {
                    // read catalogViewModel.isOffline
                    catalogViewModelIsOffline = catalogViewModel.isOffline;
                }
                // Passing the current LiveData, or null when there is no view model, replaces
                // whatever was observed under id 1, so a swapped view model stops feeding this
                // binding from its old LiveData.
                updateLiveDataRegistration(1, catalogViewModelIsOffline);

                Boolean catalogViewModelIsOfflineValue = null;
                if (catalogViewModelIsOffline != null) {
                    catalogViewModelIsOfflineValue = catalogViewModelIsOffline.getValue();
                }
                // A null LiveData or a null value leaves the flag false, so rootLayout is passed
                // false.
                if (catalogViewModelIsOfflineValue != null) {
                    androidXDatabindingViewDataBindingSafeUnboxIsOfflineGetValue = catalogViewModelIsOfflineValue;
                }
        }
        if ((dirtyFlags & 0x604L) != 0) {

                if (catalogViewModel != null) {
                    // read catalogViewModel.query
                    catalogViewModelQuery = catalogViewModel.queryLiveData;
                }
                // Registered under id 2, which onFieldChange maps back to bit 0x4.
                updateLiveDataRegistration(2, catalogViewModelQuery);


                // Without a LiveData or a value, the title text becomes null.
                if (catalogViewModelQuery != null) {
                    androidXLifecycleMutableLiveDataGetValueCatalogViewModelQuery = catalogViewModelQuery.getValue();
                }
        }
        if ((dirtyFlags & 0x608L) != 0) {

                if (catalogViewModel != null) {
                    // read catalogViewModel.showContent (the phone layout binds contentFrame to it too)
                    catalogViewModelIsSearching = catalogViewModel.showContent;
                }
                // Id 3 here and case 3 in onFieldChange must stay paired; the value drives
                // contentFrame.
                updateLiveDataRegistration(3, catalogViewModelIsSearching);

                Boolean catalogViewModelIsSearchingValue = null;
                if (catalogViewModelIsSearching != null) {
                    catalogViewModelIsSearchingValue = catalogViewModelIsSearching.getValue();
                }
                if (catalogViewModelIsSearchingValue != null) {
                    androidXDatabindingViewDataBindingSafeUnboxIsSearchingGetValue = catalogViewModelIsSearchingValue;
                }
        }
        if ((dirtyFlags & 0x610L) != 0) {

                if (catalogViewModel != null) {
                    // read catalogViewModel.isEmpty
                    catalogViewModelIsEmpty = catalogViewModel.isEmpty;
                }
                // Id 4, bit 0x10; the value drives emptyLayout and is false when missing.
                updateLiveDataRegistration(4, catalogViewModelIsEmpty);

                Boolean catalogViewModelIsEmptyValue = null;
                if (catalogViewModelIsEmpty != null) {
                    catalogViewModelIsEmptyValue = catalogViewModelIsEmpty.getValue();
                }
                if (catalogViewModelIsEmptyValue != null) {
                    androidXDatabindingViewDataBindingSafeUnboxIsEmptyGetValue = catalogViewModelIsEmptyValue;
                }
        }
        if ((dirtyFlags & 0x620L) != 0) {

                if (catalogViewModel != null) {
                    // read catalogViewModel.showResults (as the phone layout's refreshLayout)
                    catalogViewModelIsRefreshing = catalogViewModel.showResults;
                }
                updateLiveDataRegistration(5, catalogViewModelIsRefreshing);


                // safeUnbox turns a missing LiveData or a null value into false, which gives
                // View.GONE for refreshLayout.
                androidXDatabindingViewDataBindingSafeUnboxIsRefreshingGetValue = ViewDataBinding.safeUnbox(catalogViewModelIsRefreshing != null ? catalogViewModelIsRefreshing.getValue() : null);
            if((dirtyFlags & 0x620L) != 0) {
                if(androidXDatabindingViewDataBindingSafeUnboxIsRefreshingGetValue) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // isRefreshing ? View.VISIBLE : View.GONE
                androidXDatabindingViewDataBindingSafeUnboxIsRefreshingGetValueViewVISIBLEViewGONE = androidXDatabindingViewDataBindingSafeUnboxIsRefreshingGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x640L) != 0) {

                if (catalogViewModel != null) {
                    // read catalogViewModel.hasFilter
                    catalogViewModelHasFilter = catalogViewModel.hasFilter;
                }
                // Id 6, bit 0x40. Example: hasFilter true gives titleText GONE and filterLayout
                // VISIBLE; false or null gives the reverse, so exactly one of the two views is
                // shown.
                updateLiveDataRegistration(6, catalogViewModelHasFilter);


                androidXLifecycleMutableLiveDataGetValueCatalogViewModelHasFilter = ViewDataBinding.safeUnbox(catalogViewModelHasFilter != null ? catalogViewModelHasFilter.getValue() : null);
            if((dirtyFlags & 0x640L) != 0) {
                if(androidXLifecycleMutableLiveDataGetValueCatalogViewModelHasFilter) {
                        dirtyFlags |= 0x11000L;
                }
                else {
                        dirtyFlags |= 0x8800L;
                }
            }


                // hasFilter ? View.GONE : View.VISIBLE
                androidXDatabindingViewDataBindingSafeUnboxHasFilterGetValueViewGONEViewVISIBLE = androidXLifecycleMutableLiveDataGetValueCatalogViewModelHasFilter ? android.view.View.GONE : android.view.View.VISIBLE;

                // hasFilter ? View.VISIBLE : View.GONE
                androidXDatabindingViewDataBindingSafeUnboxHasFilterGetValueViewVISIBLEViewGONE = androidXLifecycleMutableLiveDataGetValueCatalogViewModelHasFilter ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x680L) != 0) {

                if (catalogViewModel != null) {
                    // read catalogViewModel.showList (as the phone layout's listLayout)
                    catalogViewModelIsLoading = catalogViewModel.showList;
                }
                // Id 7, bit 0x80; the value, read from showList, drives listLayout.
                updateLiveDataRegistration(7, catalogViewModelIsLoading);

                Boolean catalogViewModelIsLoadingValue = null;
                if (catalogViewModelIsLoading != null) {
                    catalogViewModelIsLoadingValue = catalogViewModelIsLoading.getValue();
                }
                if (catalogViewModelIsLoadingValue != null) {
                    androidXDatabindingViewDataBindingSafeUnboxIsLoadingGetValue = catalogViewModelIsLoadingValue;
                }
        }
    }
    // View updates run only for groups whose bits are set, so a single LiveData change touches
    // only its own views.
    if ((dirtyFlags & 0x602L) != 0) {

        BindingAdapters.setVisible(this.rootLayout, androidXDatabindingViewDataBindingSafeUnboxIsOfflineGetValue);
    }
    if ((dirtyFlags & 0x608L) != 0) {

        BindingAdapters.setVisible(this.contentFrame, androidXDatabindingViewDataBindingSafeUnboxIsSearchingGetValue);
    }
    if ((dirtyFlags & 0x610L) != 0) {

        BindingAdapters.setVisible(this.emptyLayout, androidXDatabindingViewDataBindingSafeUnboxIsEmptyGetValue);
    }
    if ((dirtyFlags & 0x680L) != 0) {

        BindingAdapters.setVisible(this.listLayout, androidXDatabindingViewDataBindingSafeUnboxIsLoadingGetValue);
    }
    if ((dirtyFlags & 0x620L) != 0) {

        this.refreshLayout.setVisibility(androidXDatabindingViewDataBindingSafeUnboxIsRefreshingGetValueViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x640L) != 0) {

        this.titleText.setVisibility(androidXDatabindingViewDataBindingSafeUnboxHasFilterGetValueViewGONEViewVISIBLE);
        this.filterLayout.setVisibility(androidXDatabindingViewDataBindingSafeUnboxHasFilterGetValueViewVISIBLEViewGONE);
    }
    // titleText can receive both a visibility from hasFilter and text from the query in the same
    // pass; the two updates are independent.
    if ((dirtyFlags & 0x604L) != 0) {

        TextViewBindingAdapter.setText(this.titleText, androidXLifecycleMutableLiveDataGetValueCatalogViewModelQuery);
    }
    // Runs unconditionally, so the banner binding applies its own pending changes, including those
    // signalled by bit 0x1, in the same pass as this binding.
    executeBindingsOn(this.loadingLayout);
}
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (pendingFlags != 0) {
        return true;
      }
    }
    // Pending work in the included banner counts as pending for this binding too.
    if (this.loadingLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // This is an assignment, not an OR: 0x400 alone already passes every group mask, so any
        // earlier bits would be redundant.
        pendingFlags = 1024L;
    }
    // The banner is invalidated along with this binding, so a full rebind also refreshes it.
    this.loadingLayout.invalidateAll();
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id given to updateLiveDataRegistration or to the included binding; case
    // n sets bit 1 << n, so 5 sets 0x20. Returning true asks the base class for a rebind, and
    // unknown ids return false.
    switch (localFieldId) {
        case 0 :
            return onChangeLoadingLayout((OfflineBannerBinding) object, fieldId);
        case 1 :
            return onChangeCatalogViewModelIsOffline((MutableLiveData) object, fieldId);
        case 2 :
            return onChangeCatalogViewModelQuery((MutableLiveData) object, fieldId);
        case 3 :
            return onChangeCatalogViewModelIsSearching((LiveData) object, fieldId);
        case 4 :
            return onChangeCatalogViewModelIsEmpty((MutableLiveData) object, fieldId);
        case 5 :
            return onChangeCatalogViewModelIsRefreshing((MutableLiveData) object, fieldId);
        case 6 :
            return onChangeCatalogViewModelHasFilter((LiveData) object, fieldId);
        case 7 :
            return onChangeCatalogViewModelIsLoading((MutableLiveData) object, fieldId);
    }
    return false;
  }
  /**
   * Only field id 0 counts here. Bit 0x1 is outside every mask in executeBindings, so it only
   * marks work as pending; the banner itself is refreshed by executeBindingsOn.
   */
  private boolean onChangeLoadingLayout(OfflineBannerBinding LoadingLayout, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                pendingFlags |= 0x1L;
            }
            return true;
    }
    return false;
  }
  /**
   * Same pattern as the other handlers: only field id 0, the id a LiveData change is reported
   * with, sets the bit. Other ids return false and request nothing.
   */
  private boolean onChangeCatalogViewModelIsOffline(MutableLiveData<Boolean> CatalogViewModelIsOffline, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                pendingFlags |= 0x2L;
            }
            return true;
    }
    return false;
  }
  private boolean onChangeCatalogViewModelQuery(MutableLiveData<String> CatalogViewModelQuery, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                pendingFlags |= 0x4L;
            }
            return true;
    }
    return false;
  }
  /**
   * Case 3 passes plain LiveData to this handler; bit 0x8 feeds the contentFrame group.
   */
  private boolean onChangeCatalogViewModelIsSearching(LiveData CatalogViewModelIsSearching, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                pendingFlags |= 0x8L;
            }
            return true;
    }
    return false;
  }
  private boolean onChangeCatalogViewModelIsEmpty(MutableLiveData<Boolean> CatalogViewModelIsEmpty, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                pendingFlags |= 0x10L;
            }
            return true;
    }
    return false;
  }
  private boolean onChangeCatalogViewModelIsRefreshing(MutableLiveData<Boolean> CatalogViewModelIsRefreshing, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                pendingFlags |= 0x20L;
            }
            return true;
    }
    return false;
  }
  private boolean onChangeCatalogViewModelHasFilter(LiveData CatalogViewModelHasFilter, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                pendingFlags |= 0x40L;
            }
            return true;
    }
    return false;
  }
  private boolean onChangeCatalogViewModelIsLoading(MutableLiveData<Boolean> CatalogViewModelIsLoading, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                pendingFlags |= 0x80L;
            }
            return true;
    }
    return false;
  }

  /**
   * localFieldCount must cover the eight local field ids, 0 to 7, that onFieldChange and
   * updateLiveDataRegistration use.
   */
  public ContentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ConstraintLayout firstLayout,
      FrameLayout frameLayout, ConstraintLayout secondLayout, LinearLayout linearLayout, ConstraintLayout thirdLayout,
      SwipeRefreshLayout swipeRefreshLayout, FioriSearchView searchView, ConstraintLayout fourthLayout,
      OfflineBannerBinding loadingLayout, RecyclerView recyclerView, TextView textView) {
    super(bindingComponent, root, localFieldCount, firstLayout, frameLayout, secondLayout, linearLayout, thirdLayout,
        swipeRefreshLayout, searchView, fourthLayout, loadingLayout, recyclerView, textView);
  }
  static {
      // Slot 2 includes offline_online_banner into slot 9; the third array gives that layout's
      // resource id.
      sIncludes.setIncludes(2, new String[] {"offline_online_banner"}, new int[] {9}, new int[] {2131558627});
      VIEW_IDS = new SparseIntArray();
      VIEW_IDS.put(2131362487, 10);
      VIEW_IDS.put(2131362152, 11);
      VIEW_IDS.put(2131362078, 12);
      VIEW_IDS.put(2131362077, 13);
      VIEW_IDS.put(2131362076, 14);
      VIEW_IDS.put(2131362476, 15);
      VIEW_IDS.put(2131362413, 16);
      VIEW_IDS.put(2131362976, 17);
      VIEW_IDS.put(2131362414, 18);
      VIEW_IDS.put(2131362977, 19);
      VIEW_IDS.put(2131362732, 20);
  }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 8 is accepted; any other id returns false and leaves the view model unchanged.
        if (8 == variableId) {
            setCatalogViewModel((CatalogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
