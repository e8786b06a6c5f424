/*
 * Binds ListingViewModel to the listing screen: while inProgress is true, contentLayout and
 * bottomLayout are hidden, and title fills titleText. Setters and LiveData callbacks set bits in
 * mDirtyFlags (0x1 inProgress, 0x2 title, 0x4 banner, 0x10 view model, 0x20 everything) and
 * request a rebind. executeBindings snapshots and clears the bits, reads only what changed,
 * re-registers observers, and then runs the nested offline banner binding. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each forward to the banner as well.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sap.cloud.mobile.fiori.search.FioriSearchView;
import com.sap.sac.discovery.ListingViewModel;

public final class ListingFragmentImplBinding extends ListingFragmentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Describes 17 binding slots; the layout included under slot 1 with the tag
        // "offline_online_banner" puts its binding in slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, 
            new String[] {"offline_online_banner"},
            new int[] {5},
            new int[] {2131558627});
        // Maps eleven view ids to slots 6 to 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362788, 6);
        sViewsWithIds.put(2131362486, 7);
        sViewsWithIds.put(2131362288, 8);
        sViewsWithIds.put(2131362289, 9);
        sViewsWithIds.put(2131362290, 10);
        sViewsWithIds.put(2131362587, 11);
        sViewsWithIds.put(2131362588, 12);
        sViewsWithIds.put(2131362589, 13);
        sViewsWithIds.put(2131362306, 14);
        sViewsWithIds.put(2131362886, 15);
        sViewsWithIds.put(2131362744, 16);
    }

    public ListingFragmentImplBinding(DataBindingComponent bindings, View root, ConstraintLayout contentLayout, View divider, ConstraintLayout emptyLayout, TextView titleText, ConstraintLayout listLayout, ConstraintLayout headerLayout, FioriSearchView searchView, ConstraintLayout toolbarLayout, OfflineBannerBinding offlineBanner, RecyclerView recyclerView, FrameLayout progressFrame, ConstraintLayout bottomLayout, SwipeRefreshLayout swipeRefresh) {
        // Passes the views through unchanged; mDirtyFlags starts at zero, so no rebind is pending
        // until a setter or invalidateAll runs.
        super(bindings, root, contentLayout, divider, emptyLayout, titleText, listLayout, headerLayout, searchView, toolbarLayout, offlineBanner, recyclerView, progressFrame, bottomLayout, swipeRefresh);
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies in both masks 0x31 and 0x32.
                mDirtyFlags = 0x20L;
        }
        // The banner is invalidated too, so its own views refresh on the next pass.
        offlineBanner.invalidateAll();
        super.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A rebind still pending in the banner counts as pending here.
        if (offlineBanner.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ListingViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x10 lies in both masks, so a new model re-reads inProgress and title.
            this.mDirtyFlags |= 0x10L;
        }
        // 24 is the variable id setVariable accepts.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(
     androidx.lifecycle.LifecycleOwner lifecycleOwner ) 
    {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding gives the banner's LiveData observers the same lifecycle as this binding's.
        this.offlineBanner.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the registrations: 0 for inProgress, 1 for title and 2 for the banner
        // binding as a whole.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelInProgress((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeOfflineBanner((OfflineBannerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelInProgress(androidx.lifecycle.LiveData ViewModelInProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOfflineBanner(OfflineBannerBinding OfflineBanner, int fieldId) {
        // A change in the banner marks 0x4; the banner's own views are refreshed by
        // executeBindingsOn at the end of executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps changes that arrive mid-rebind for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Read ViewModel
        final ListingViewModel viewModel = this.mViewModel;

        boolean viewModelInProgressBoolean0 = false;
        int viewModelInProgressBoolean0Int8 = 0;
        java.lang.Boolean viewModelInProgressBoolean = null;
        java.lang.String viewModelTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelInProgress = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;

        // 0x33 is the union of the two masks tested below.
        if ((dirtyFlags & 0x33L) != 0) {

            // 0x31 is 0x1 | 0x10 | 0x20, covering the inProgress value, the view model and
            // everything.
            if ((dirtyFlags & 0x31L) != 0) {

                    // read ViewModel.inProgress
                    viewModelInProgress = null;
                if (viewModel != null) {
                    viewModelInProgress = viewModel.inProgress;
                }
                // Observer slot 0 follows the current inProgress LiveData, or is dropped when it
                // is null.
                updateLiveDataRegistration(0, viewModelInProgress);

                if (viewModelInProgress != null) {
                    // read ViewModel.inProgress.getValue()
                    viewModelInProgressBoolean = viewModelInProgress.getValue();
                }

                // A null Boolean or a null model unboxes to false.
                viewModelInProgressBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelInProgressBoolean);
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelInProgressBoolean0) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                    // read ViewModel.inProgress.getValue() ? View.GONE : View.VISIBLE
                    viewModelInProgressBoolean0Int8 = ((viewModelInProgressBoolean0 ? true : false) ?
                    (0x8) : 0x0);
            }
            // 0x32 is 0x2 | 0x10 | 0x20.
            if ((dirtyFlags & 0x32L) != 0) {

                    // read ViewModel.title
                    viewModelTitle = null;
                if (viewModel != null) {
                    viewModelTitle = viewModel.title;
                }
                // Observer slot 1 follows the title LiveData.
                updateLiveDataRegistration(1, viewModelTitle);

                if (viewModelTitle != null) {
                    // read ViewModel.title.getValue()
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // For example, inProgress true gives 8 (View.GONE), which hides both layouts, while
            // false or null gives 0 (View.VISIBLE).
            this.contentLayout.setVisibility(viewModelInProgressBoolean0Int8);
            this.bottomLayout.setVisibility(viewModelInProgressBoolean0Int8);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // A null model or a null title passes null text.
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGetValue);
        }
        // Runs on every pass so that the included banner handles its own pending bits.
        executeBindingsOn(offlineBanner);
    }
    // dirty flag
    public long mDirtyFlags;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is accepted; any other id returns false.
        if (24 == variableId) {
            setViewModel((ListingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
