/*
 * Drives the visibility of a home section's views from two integer LiveData on HomeViewModel,
 * empty and error. setViewModel and the LiveData change callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later snapshots and clears those bits under the lock, re-reads
 * only the values whose bits are set, re-registers observers through updateLiveDataRegistration,
 * and applies the integers as View visibility values. Bit meanings are 0x1 empty changed, 0x2
 * error changed, 0x4 view model replaced and 0x8 everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sap.sac.home.HomeViewModel;

public final class HomeSectionCardBinding extends HomeLayoutBinding {

    /**
     * Each entry maps a view id to its slot in the 10-element array that mapBindings fills.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362399, 3);
        sViewsWithIds.put(2131362719, 4);
        sViewsWithIds.put(2131362571, 5);
        sViewsWithIds.put(2131362190, 6);
        sViewsWithIds.put(2131362104, 7);
        sViewsWithIds.put(2131362477, 8);
        sViewsWithIds.put(2131362720, 9);
    }

    public HomeSectionCardBinding(DataBindingComponent bindings, View[] roots) {
        // mapBindings collects the views under the roots into a 10-slot array, which the private
        // constructor unpacks by index.
        this(bindings, roots, mapBindings(bindings, roots, 10, null, sViewsWithIds));
    }

    private HomeSectionCardBinding(DataBindingComponent bindings, View[] roots, Object[] bindings1) {
        // The 2 matches the two local field ids, 0 and 1, handled in onFieldChange.
        super(bindings, roots[0], 2
            , (LottieAnimationView) bindings1[1]
            , (Group) bindings1[2]
            , (ConstraintLayout) bindings1[4]
            , (RecyclerView) bindings1[9]
            , (ConstraintLayout) bindings1[0]
            );
        // the remaining bound views are only type-checked
        TextView titleView = (TextView) bindings1[7];
        TextView subtitleView = (TextView) bindings1[6];
        TextView allItemsButton = (TextView) bindings1[3];
        View emphasisView = (View) bindings1[8];
        TextView emptyText = (TextView) bindings1[5];
        // The bound views' tags are cleared once the views are mapped, and setRootTag then
        // attaches this binding to the roots.
        this.animationView.setTag(null);
        this.groupView.setTag(null);
        this.emptyLayout.setTag(null);
        this.setRootTag(roots);
        // Replaces the all-ones initial flags with 0x8, so the first executeBindings reads every
        // value.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both masks 0xd and 0xe, so every bound view is refreshed on the
                // next pass.
                mDirtyFlags = 0x8L;
        }
        super.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(HomeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x4 lies inside both masks, so a new view model re-reads empty and error and moves
            // both observers to the new LiveData.
            this.mDirtyFlags |= 0x4L;
        }
        // 24 is the same variable id that setVariable accepts.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the ones given to updateLiveDataRegistration in executeBindings: 0
        // for empty and 1 for error.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmpty((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelError((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(androidx.lifecycle.MutableLiveData ViewModelEmpty, int fieldId) {
        // Returning true reports that this change marked the binding dirty; any other fieldId is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelError(androidx.lifecycle.LiveData ViewModelError, int fieldId) {
        // Same rule as the empty callback, but it marks bit 0x2 for error.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the rebind
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Read ViewModel
        final HomeViewModel viewModel = this.mViewModel;

        int androidxDatabindingViewDataBindingSafeUnboxViewModelErrorInt0 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelErrorInt0Int81Int8 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelErrorInt0Int1 = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyInt0 = 0;
        java.lang.Integer viewModelEmptyInt = null;
        java.lang.Integer viewModelErrorInt = null;
        androidx.lifecycle.LiveData viewModelError = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelEmpty = null;

        // 0xf is any of the four bits.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x1 | 0x4 | 0x8: the empty value changed, the view model changed, or
            // everything is invalid.
            if ((dirtyFlags & 0xdL) != 0) {

                    // read ViewModel.empty
                    viewModelEmpty = null;
                if (viewModel != null) {
                    viewModelEmpty = viewModel.empty;
                }
                // Points observer slot 0 at the current LiveData, or drops it when null, so later
                // changes reach onChangeViewModelEmpty.
                updateLiveDataRegistration(0, viewModelEmpty);

                if (viewModelEmpty != null) {
                    // read ViewModel.empty.getValue()
                    viewModelEmptyInt = viewModelEmpty.getValue();
                }

                // safeUnbox turns a null value into 0, which is View.VISIBLE, so a null view model
                // or value shows emptyLayout.
                androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmptyInt);
            }
            // 0xe is 0x2 | 0x4 | 0x8, covering the error value, the view model and everything.
            if ((dirtyFlags & 0xeL) != 0) {

                    // read ViewModel.error
                    viewModelError = null;
                if (viewModel != null) {
                    viewModelError = viewModel.error;
                }
                // Observer slot 1 follows the current error LiveData in the same way.
                updateLiveDataRegistration(1, viewModelError);

                if (viewModelError != null) {
                    // read ViewModel.error.getValue()
                    viewModelErrorInt = (java.lang.Integer) viewModelError.getValue();
                }

                // A null error value also unboxes to 0.
                androidxDatabindingViewDataBindingSafeUnboxViewModelErrorInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelErrorInt);

                // read ViewModel.error.getValue() == 0
                androidxDatabindingViewDataBindingSafeUnboxViewModelErrorInt0Int1 = androidxDatabindingViewDataBindingSafeUnboxViewModelErrorInt0 == 0;
                if((dirtyFlags & 0xeL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelErrorInt0Int1) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read ViewModel.error.getValue() == 0 ? View.GONE : View.VISIBLE
                androidxDatabindingViewDataBindingSafeUnboxViewModelErrorInt0Int81Int8 = androidxDatabindingViewDataBindingSafeUnboxViewModelErrorInt0Int1 ?
                    (0x8) : 0x0;
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The error integer itself becomes animationView's visibility. For example, error 0
            // shows it and gives groupView 8 (View.GONE), while error 8 hides it and gives
            // groupView 0 (View.VISIBLE).
            this.animationView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelErrorInt0);
            this.groupView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelErrorInt0Int81Int8);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The empty value is applied as given: 8 hides emptyLayout and 0 shows it.
            this.emptyLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyInt0);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is accepted and routed to setViewModel; other ids return false.
        if (24 == variableId) {
            setViewModel((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
