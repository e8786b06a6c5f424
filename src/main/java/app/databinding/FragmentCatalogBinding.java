/*
 * Binds the catalog screen's views to a CatalogViewModel. Six LiveData fields of the model drive
 * the title text and the visibility of several views, and an included banner binding is run
 * alongside. Setting the model, a LiveData change or invalidateAll each ORs a bit into mDirtyFlags
 * and requests a rebind. executeBindings then snapshots and clears those bits, reads and
 * re-registers only the LiveData whose bit is set (or all of them on the model or invalidate bit),
 * and writes only the views those bits cover. The local field ids passed to
 * updateLiveDataRegistration must match the cases in onFieldChange, which turns observer callbacks
 * back into bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.scheduling.timeout.BindingAdapters;

import com.sap.cloud.mobile.fiori.search.FioriSearchView;
import com.sap.sac.catalog.CatalogViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class FragmentCatalogBinding extends AbstractCatalogBinding {
    /**
     * One slot per bound view, sixteen in all. Slot 2 is the parent of the included banner layout,
     * which takes slot 8, and VIEWS_WITH_IDS fills slots 9 to 15.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES =
            new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
    /**
     * Maps each listed view's resource id to its slot in the sixteen-entry bindings array, here
     * slots 9 to 15.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Pending-change bits, guarded by this object's lock. Bits 0x1 to 0x20 are queryString,
     * showContent, showEmpty, showResults, showFilter and showList in that order. 0x40 is the
     * banner binding, 0x100 (256) is a newly set view model and 0x200 is invalidateAll. Every mask
     * tested in executeBindings contains 0x100 and 0x200, so either of those refreshes everything.
     */
    public long mDirtyFlags;

    static {
        INCLUDES.setIncludes(2, new String[]{"offline_online_banner"},
                new int[]{  8},
                new int[]{  2131558627});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(2131362487, 9);
        VIEWS_WITH_IDS.put(2131362152, 10);
        VIEWS_WITH_IDS.put(2131362413, 11);
        VIEWS_WITH_IDS.put(2131362976, 12);
        VIEWS_WITH_IDS.put(2131362414, 13);
        VIEWS_WITH_IDS.put(2131362977, 14);
        VIEWS_WITH_IDS.put(2131362732, 15);
    }

    public FragmentCatalogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
            ConstraintLayout rootLayout, FrameLayout frameLayout, ConstraintLayout layout,
            LinearLayout linearLayout, ConstraintLayout layout2, SwipeRefreshLayout refreshLayout,
            FioriSearchView searchView, ConstraintLayout layout3, OfflineBannerBinding banner,
            RecyclerView recyclerView, TextView textView) {
        super(bindingComponent, root, localFieldCount, rootLayout, frameLayout, layout, linearLayout, layout2,
                refreshLayout, searchView, layout3, banner, recyclerView, textView);
    }

    /**
     * Passes the owner on to the included banner too, so its observers follow the same lifecycle
     * as this binding's.
     */
    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        loadingLayout.setLifecycleOwner(owner);
    }

    @Override
    public final void setCatalogViewModel(CatalogViewModel model) {
        // The model is stored before bit 0x100 is set, so any pass that sees the bit already reads
        // this model. Because 0x100 is in every mask, all six LiveData are then re-read and
        // re-registered against it.
        this.mCatalogViewModel = model;
        synchronized (this) {
            mDirtyFlags |= 256;
        }
        // Uses variable id 8, the same id that setVariable accepts for the model.
        notifyPropertyChanged(8);
        requestRebind();
    }

    /**
     * Works in two phases. The first reads the model's values into locals for each set bit; the
     * second writes to the views under the same masks, so a view is never given a default that was
     * not computed.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock. A change that lands after this point sets its bit in
        // mDirtyFlags again and is handled by the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for a null model or null LiveData value: a null title and false for each
        // Boolean. The int visibilities keep 0 only when their block is skipped, and then they are
        // never written.
        String catalogViewModelTitleQueryString = null;
        boolean showList = false;
        boolean catalogViewModelShowContentVisibility = false;
        boolean catalogViewModelShowEmptyVisibility = false;
        int catalogViewModelShowResultsRefreshLayoutVisibility = 0;
        int catalogViewModelShowFilterTitleTextViewVisibility = 0;
        int catalogViewModelShowFilterFilterLayoutVisibility = 0;

        final CatalogViewModel catalogViewModel = this.mCatalogViewModel;
        // 0x33f is the six LiveData bits plus 0x100 and 0x200, so a pass caused only by the banner
        // bit 0x40 skips every read here.
        if ((dirtyFlags & 0x33fL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                androidx.lifecycle.MutableLiveData<String> l1;
                if (catalogViewModel != null) {
                    l1 = catalogViewModel.queryString;
                } else {
                    l1 = null;
                }
                // Registers under local field id 0, which onFieldChange routes to the handler that
                // sets bit 0x1. With a null model l1 is null and the title stays null.
                updateLiveDataRegistration(0, l1);
                if (l1 != null) {
                    catalogViewModelTitleQueryString = l1.getValue();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                androidx.lifecycle.MutableLiveData<Boolean> l2;
                if (catalogViewModel != null) {
                    l2 = catalogViewModel.showContent;
                } else {
                    l2 = null;
                }
                updateLiveDataRegistration(1, l2);
                Boolean catalogViewModelShowContent = null;
                if (l2 != null) {
                    catalogViewModelShowContent = l2.getValue();
                }
                // A null value leaves the flag false, so an unset showContent reaches setVisible
                // as false.
                if (catalogViewModelShowContent != null) {
                    catalogViewModelShowContentVisibility = catalogViewModelShowContent;
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                androidx.lifecycle.MutableLiveData<Boolean> l3;
                if (catalogViewModel != null) {
                    l3 = catalogViewModel.showEmpty;
                } else {
                    l3 = null;
                }
                updateLiveDataRegistration(2, l3);
                Boolean catalogViewModelShowEmpty = null;
                if (l3 != null) {
                    catalogViewModelShowEmpty = l3.getValue();
                }
                if (catalogViewModelShowEmpty != null) {
                    catalogViewModelShowEmptyVisibility = catalogViewModelShowEmpty;
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                androidx.lifecycle.MutableLiveData<Boolean> l4;
                if (catalogViewModel != null) {
                    l4 = catalogViewModel.showResults;
                } else {
                    l4 = null;
                }
                updateLiveDataRegistration(3, l4);
                Boolean catalogViewModelShowResultsRefreshLayout = null;
                if (l4 != null) {
                    catalogViewModelShowResultsRefreshLayout = l4.getValue();
                }
                // safeUnbox turns null into false, so a null showResults gives GONE and only true
                // gives VISIBLE.
                boolean catalogViewModelShowResultsRefreshLayoutAndroidXDatabindingBindingAdaptersBooleanUnbox = safeUnbox(
                        catalogViewModelShowResultsRefreshLayout);
                if ((dirtyFlags & 0x308L) != 0) {
                    if (catalogViewModelShowResultsRefreshLayoutAndroidXDatabindingBindingAdaptersBooleanUnbox) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                catalogViewModelShowResultsRefreshLayoutVisibility = catalogViewModelShowResultsRefreshLayoutAndroidXDatabindingBindingAdaptersBooleanUnbox
                        ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x310L) != 0) {
                androidx.lifecycle.MutableLiveData<Boolean> l5;
                if (catalogViewModel != null) {
                    l5 = catalogViewModel.showFilter;
                } else {
                    l5 = null;
                }
                updateLiveDataRegistration(4, l5);
                Boolean catalogViewModelShowFilter = null;
                if (l5 != null) {
                    catalogViewModelShowFilter = l5.getValue();
                }
                boolean catalogViewModelShowFilterAndroidXDatabindingBindingAdaptersBooleanUnbox = safeUnbox(
                        catalogViewModelShowFilter);
                if ((dirtyFlags & 0x310L) != 0) {
                    if (catalogViewModelShowFilterAndroidXDatabindingBindingAdaptersBooleanUnbox) {
                        dirtyFlags |= 0x8800L;
                    } else {
                        dirtyFlags |= 0x4400L;
                    }
                }
                // The filter layout and the title are opposite. showFilter true gives filter
                // VISIBLE and title GONE; false or null gives filter GONE and title VISIBLE.
                catalogViewModelShowFilterTitleTextViewVisibility = catalogViewModelShowFilterAndroidXDatabindingBindingAdaptersBooleanUnbox
                        ? android.view.View.GONE : android.view.View.VISIBLE;
                catalogViewModelShowFilterFilterLayoutVisibility = catalogViewModelShowFilterAndroidXDatabindingBindingAdaptersBooleanUnbox
                        ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x320L) != 0) {
                androidx.lifecycle.MutableLiveData<Boolean> l6;
                if (catalogViewModel != null) {
                    l6 = catalogViewModel.showList;
                } else {
                    l6 = null;
                }
                updateLiveDataRegistration(5, l6);
                Boolean catalogViewModelShowList = null;
                if (l6 != null) {
                    catalogViewModelShowList = l6.getValue();
                }
                if (catalogViewModelShowList != null) {
                    showList = catalogViewModelShowList;
                }
            }
        }

        // Example: a showFilter change sets only 0x10. Only the 0x310 read ran above, and below
        // only the filterLayout and titleText branch matches, so the other views are left as they
        // were.
        if ((dirtyFlags & 0x302L) != 0) {
            BindingAdapters.setVisible(this.contentFrame, catalogViewModelShowContentVisibility);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            BindingAdapters.setVisible(this.emptyLayout, catalogViewModelShowEmptyVisibility);
        }
        // These three views get their raw Boolean through BindingAdapters.setVisible, while
        // refreshLayout, filterLayout and titleText get a View visibility constant directly.
        if ((dirtyFlags & 0x320L) != 0) {
            BindingAdapters.setVisible(this.listLayout, showList);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            this.refreshLayout.setVisibility(catalogViewModelShowResultsRefreshLayoutVisibility);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            this.filterLayout.setVisibility(catalogViewModelShowFilterFilterLayoutVisibility);
            this.titleText.setVisibility(catalogViewModelShowFilterTitleTextViewVisibility);
        }
        // titleText is driven by two bits: its visibility by 0x10 and its text by 0x1.
        if ((dirtyFlags & 0x301L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, catalogViewModelTitleQueryString);
        }
        // The banner's own pending bindings are run on every pass, whichever bits were set.
        executeBindingsOn(this.loadingLayout);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loadingLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x200 alone is enough because it is in every mask in
            // executeBindings, and the banner is invalidated too.
            mDirtyFlags = 0x200L;
        }
        loadingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCatalogViewModelQueryString((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeCatalogViewModelShowContent((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onChangeCatalogViewModelShowEmpty((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3 :
                return onChangeCatalogViewModelShowResults((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4 :
                return onChangeCatalogViewModelShowFilter((androidx.lifecycle.LiveData) object, fieldId);
            case 5 :
                return onChangeCatalogViewModelShowList((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 6 :
                return onChangeLoadingLayout((OfflineBannerBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCatalogViewModelQueryString(
            androidx.lifecycle.MutableLiveData<String> CatalogViewModelQueryString, int fieldId) {
        // Only fieldId 0 marks the field dirty and returns true; any other id returns false and
        // leaves the flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCatalogViewModelShowContent(
            androidx.lifecycle.LiveData<Boolean> CatalogViewModelShowContent, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCatalogViewModelShowEmpty(
            androidx.lifecycle.MutableLiveData<Boolean> CatalogViewModelShowEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCatalogViewModelShowResults(
            androidx.lifecycle.MutableLiveData<Boolean> CatalogViewModelShowResults, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCatalogViewModelShowFilter(
            androidx.lifecycle.LiveData<Boolean> CatalogViewModelShowFilter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCatalogViewModelShowList(
            androidx.lifecycle.MutableLiveData<Boolean> CatalogViewModelShowList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 keeps hasPendingBindings true until the next pass, which runs executeBindingsOn on
     * the banner.
     */
    private boolean onChangeLoadingLayout(OfflineBannerBinding LoadingLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setCatalogViewModel((CatalogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
