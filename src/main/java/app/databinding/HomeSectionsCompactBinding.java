/*
 * Binds the compact sections home layout's content, empty and loading views to three LiveData
 * Integer visibilities on HomeViewModel, in the same way as HomeSectionsBinding. Local field ids
 * 0, 1 and 2 observe content, empty and loading. Their changes set dirty bits 1, 2 and 4, next to
 * bit 8 for a new view model and bit 16 for a full refresh. executeBindings clears the bits under
 * the lock and updates only the views whose masks match, hiding groupView while the loading
 * animation is visible.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sap.epm.fpa.R;
import com.sap.sac.home.HomeViewModel;

public final class HomeSectionsCompactBinding extends HomeBaseBinding {

    /**
     * Maps six layout view ids to slots 4 through 9. recentsRecyclerView in slot 9 becomes the
     * recyclerView field.
     */
    public static final SparseIntArray viewIndexes;

    // Bit set of pending binding updates
    public long dirtyFlags;

    public HomeSectionsCompactBinding(DataBindingComponent bindingComponent, View[] viewArr) {
        // mapBindings fills ten slots from the root views. Slots 0 to 3 are the tagged views that
        // the private constructor casts.
        this(bindingComponent, viewArr, ViewDataBinding.mapBindings(bindingComponent, viewArr, 10, null, viewIndexes));
    }

    // Receives the views mapped once from the layout
    private HomeSectionsCompactBinding(DataBindingComponent bindingComponent, View[] viewArr, Object[] bindings) {
        super(bindingComponent, viewArr[0], (Group) bindings[3], (ConstraintLayout) bindings[1], (RecyclerView) bindings[9], (ConstraintLayout) bindings[0], (LottieAnimationView) bindings[2]);
        // invalidateAll overwrites the -1 with 16, so the first pass reads every value.
        this.dirtyFlags = -1L;
        this.groupView.setTag(null);
        this.contentLayout.setTag(null);
        this.emptyLayout.setTag(null);
        this.animationView.setTag(null);
        setRootTag(viewArr);
        invalidateAll();
    }

    @Override
    public final void setViewModel(HomeViewModel homeViewModel) {
        this.mViewModel = homeViewModel;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        // Id 24 matches setVariable. The scheduled pass sees bit 8, which all three masks include.
        notifyPropertyChanged(24);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        int i;
        int i2;
        int i3;
        int i4;
        long j;
        Integer num;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HomeViewModel homeViewModel = this.mViewModel;
        int i5 = 0;
        // Without any of bits 1 to 16 nothing is read, and every mask below fails, so no view is
        // written.
        if ((31 & j) != 0) {
            if ((j & 25) != 0) {
                MutableLiveData<Integer> liveData = null;
                if (homeViewModel != null) {
                    liveData = homeViewModel.sectionsContentVisibility;
                }
                // Registering null drops the previous LiveData observer under id 0.
                updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    num = liveData.getValue();
                } else {
                    num = null;
                }
                // A null value or missing view model becomes 0, View.VISIBLE, so contentLayout
                // shows.
                i4 = ViewDataBinding.safeUnbox(num);
            } else {
                i4 = 0;
            }
            if ((j & 26) != 0) {
                androidx.lifecycle.LiveData<Integer> liveData2 = null;
                if (homeViewModel != null) {
                    liveData2 = homeViewModel.sectionsEmptyVisibility;
                }
                updateLiveDataRegistration(1, liveData2);
                if (liveData2 != null) {
                    num = liveData2.getValue();
                } else {
                    num = null;
                }
                i3 = ViewDataBinding.safeUnbox(num);
            } else {
                i3 = 0;
            }
            // Mask 28 is bits 4, 8 and 16. For example, a loading change alone gives j = 4, which
            // updates groupView and animationView only.
            long j2 = j & 28;
            if (j2 != 0) {
                LiveData liveData3 = null;
                if (homeViewModel != null) {
                    liveData3 = homeViewModel.sectionsLoadingVisibility;
                }
                updateLiveDataRegistration(2, liveData3);
                if (liveData3 != null) {
                    num = (Integer) liveData3.getValue();
                } else {
                    num = null;
                }
                i2 = ViewDataBinding.safeUnbox(num);
                // The group is hidden while the loading animation is visible
                boolean z3 = i2 == 0;
                if (j2 != 0) {
                    j = z3 ? j | 64 : j | 32;
                }
                // Visible loading (0) gives the group 8, View.GONE. Any other loading value gives
                // 0.
                i = z3 ? 8 : 0;
                i5 = i4;
            } else {
                i2 = 0;
                i = 0;
                i5 = i4;
            }
        } else {
            i = 0;
            i2 = 0;
            i3 = 0;
        }
        // Both views follow the loading value, so they are written together.
        if ((j & 28) != 0) {
            this.groupView.setVisibility(i);
            this.animationView.setVisibility(i2);
        }
        if ((25 & j) != 0) {
            this.contentLayout.setVisibility(i5);
        }
        if ((26 & j) != 0) {
            this.emptyLayout.setVisibility(i3);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 16 replaces any pending bits and matches every mask.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Dispatch follows the ids registered in executeBindings: 0 for content, 1 for empty and 2
        // for loading.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return false;
                }
                return onChangeSectionsLoadingVisibility((LiveData) obj, i2);
            }
            return onChangeSectionsEmptyVisibility((MutableLiveData) obj, i2);
        }
        return onChangeSectionsContentVisibility((MutableLiveData) obj, i2);
    }

    private boolean onChangeSectionsContentVisibility(MutableLiveData<Integer> z_2Var, int i) {
        // Change codes other than 0 are ignored and return false, so no rebind follows.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeSectionsEmptyVisibility(MutableLiveData<Integer> z_2Var, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeSectionsLoadingVisibility(LiveData w_2Var, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexes = sparseIntArray;
        sparseIntArray.put(R.id.appsRecyclerView, 4);
        sparseIntArray.put(R.id.favoritesRecyclerView, 5);
        sparseIntArray.put(R.id.favoritesHeader, 6);
        sparseIntArray.put(R.id.feedImageView, 7);
        sparseIntArray.put(R.id.feedRecyclerView, 8);
        sparseIntArray.put(R.id.recentsRecyclerView, 9);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 24 sets the view model. Other ids return false.
        if (24 == variableId) {
            setViewModel((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
