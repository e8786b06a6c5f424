/*
 * Drives the visibility of a home section list's views from three integer LiveData on
 * HomeViewModel: success for contentLayout, empty for emptyLayout, and error for animationView and
 * groupView. setViewModel and the change callbacks only set bits (0x1 success, 0x2 empty, 0x4
 * error, 0x8 view model, 0x10 everything) and request a rebind. executeBindings snapshots and
 * clears the bits under the lock, re-reads and re-registers only the LiveData whose masks match,
 * and applies the integers directly as visibility values.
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

public final class HomeSectionListBinding extends HomeLayoutBinding {

    /**
     * Maps six view ids to slots 4 to 9 of the array built by mapBindings.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362399, 4);
        sViewsWithIds.put(2131362571, 5);
        sViewsWithIds.put(2131362190, 6);
        sViewsWithIds.put(2131362104, 7);
        sViewsWithIds.put(2131362477, 8);
        sViewsWithIds.put(2131362720, 9);
    }

    public HomeSectionListBinding(DataBindingComponent bindings, View[] roots) {
        // mapBindings fills a 10-slot array from the roots, and the private constructor unpacks it
        // by index.
        this(bindings, roots, mapBindings(bindings, roots, 10, null, sViewsWithIds));
    }

    private HomeSectionListBinding(DataBindingComponent bindings, View[] roots, Object[] bindings1) {
        // The 3 matches the local field ids 0 to 2 handled in onFieldChange.
        super(bindings, roots[0], 3
            , (LottieAnimationView) bindings1[2]
            , (Group) bindings1[3]
            , (ConstraintLayout) bindings1[1]
            , (RecyclerView) bindings1[9]
            , (ConstraintLayout) bindings1[0]
            );
        // the remaining bound views are only type-checked
        TextView titleView = (TextView) bindings1[7];
        TextView subtitleView = (TextView) bindings1[6];
        TextView allItemsButton = (TextView) bindings1[4];
        View emphasisView = (View) bindings1[8];
        TextView emptyText = (TextView) bindings1[5];
        // Clears the tags of the four bound views after mapping, then setRootTag attaches this
        // binding to the roots.
        this.animationView.setTag(null);
        this.groupView.setTag(null);
        this.contentLayout.setTag(null);
        this.emptyLayout.setTag(null);
        this.setRootTag(roots);
        // Turns the all-ones initial flags into 0x10, so the first pass reads everything.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in all three masks 0x19, 0x1a and 0x1c.
                mDirtyFlags = 0x10L;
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
            // 0x8 lies in all three masks, so a new model re-reads every value and moves each
            // observer.
            this.mDirtyFlags |= 0x8L;
        }
        // 24 is the variable id setVariable also accepts.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the updateLiveDataRegistration slots: 0 for success, 1 for empty and 2 for
        // error.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSuccess((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelEmpty((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelError((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSuccess(androidx.lifecycle.MutableLiveData ViewModelSuccess, int fieldId) {
        // Marks only the success bit; any fieldId other than 0 is ignored and reported as no
        // change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(androidx.lifecycle.MutableLiveData ViewModelEmpty, int fieldId) {
        // Marks the empty bit under the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelError(androidx.lifecycle.LiveData ViewModelError, int fieldId) {
        // Marks the error bit under the same rule.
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
            // The copy-and-clear under the lock keeps bits that arrive mid-rebind for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Read ViewModel
        final HomeViewModel viewModel = this.mViewModel;

        int viewModelEmptyGetValueInt0 = 0;
        int viewModelErrorGetValueInt0 = 0;
        int viewModelErrorGetValueInt0Int8 = 0;
        boolean viewModelErrorGetValueInt0Int1 = false;
        int viewModelSuccessGetValueInt0 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelSuccess = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelEmpty = null;
        java.lang.Integer viewModelEmptyGetValueInt = null;
        java.lang.Integer viewModelSuccessGetValueInt = null;
        java.lang.Integer viewModelErrorGetValueInt = null;
        androidx.lifecycle.LiveData viewModelError = null;

        // 0x1f is any of the five bits.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is 0x1 | 0x8 | 0x10, covering the success value, the view model and everything.
            if ((dirtyFlags & 0x19L) != 0) {

                    // read ViewModel.success
                    viewModelSuccess = null;
                if (viewModel != null) {
                    viewModelSuccess = viewModel.success;
                }
                // Observer slot 0 follows the current success LiveData, or is dropped when it is
                // null.
                updateLiveDataRegistration(0, viewModelSuccess);

                if (viewModelSuccess != null) {
                    // read ViewModel.success.getValue()
                    viewModelSuccessGetValueInt = viewModelSuccess.getValue();
                }

                // A null model or value unboxes to 0, which is View.VISIBLE.
                viewModelSuccessGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSuccessGetValueInt);
            }
            // 0x1a is 0x2 | 0x8 | 0x10.
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read ViewModel.empty
                    viewModelEmpty = null;
                if (viewModel != null) {
                    viewModelEmpty = viewModel.empty;
                }
                // Observer slot 1 follows the empty LiveData.
                updateLiveDataRegistration(1, viewModelEmpty);

                if (viewModelEmpty != null) {
                    // read ViewModel.empty.getValue()
                    viewModelEmptyGetValueInt = viewModelEmpty.getValue();
                }

                viewModelEmptyGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmptyGetValueInt);
            }
            // 0x1c is 0x4 | 0x8 | 0x10.
            if ((dirtyFlags & 0x1cL) != 0) {

                    // read ViewModel.error
                    viewModelError = null;
                if (viewModel != null) {
                    viewModelError = viewModel.error;
                }
                // Observer slot 2 follows the error LiveData.
                updateLiveDataRegistration(2, viewModelError);

                if (viewModelError != null) {
                    // read ViewModel.error.getValue()
                    viewModelErrorGetValueInt = (java.lang.Integer) viewModelError.getValue();
                }

                // A null error value becomes 0 here, as with the other two.
                viewModelErrorGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelErrorGetValueInt);

                // read ViewModel.error.getValue() == 0
                viewModelErrorGetValueInt0Int1 = viewModelErrorGetValueInt0 == 0;
                if((dirtyFlags & 0x1cL) != 0) {
                    if(viewModelErrorGetValueInt0Int1) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read ViewModel.error.getValue() == 0 ? View.GONE : View.VISIBLE
                viewModelErrorGetValueInt0Int8 = viewModelErrorGetValueInt0Int1 ?
                    (0x8) : 0x0;
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The error value becomes animationView's visibility. For example, error 0 shows the
            // animation and gives groupView 8 (View.GONE), while error 8 hides it and gives
            // groupView 0.
            this.animationView.setVisibility(viewModelErrorGetValueInt0);
            this.groupView.setVisibility(viewModelErrorGetValueInt0Int8);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The success value is applied as given: 0 shows contentLayout and 8 hides it.
            this.contentLayout.setVisibility(viewModelSuccessGetValueInt0);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The empty value controls emptyLayout the same way.
            this.emptyLayout.setVisibility(viewModelEmptyGetValueInt0);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is accepted; any other id returns false.
        if (24 == variableId) {
            setViewModel((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
