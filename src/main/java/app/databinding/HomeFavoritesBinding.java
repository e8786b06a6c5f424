/*
 * Drives the visibility of the favorites area of the home screen from three LiveData values on
 * HomeViewModel. Each LiveData is registered under a local field id: 0 for loading, 1 for
 * container and 2 for content. A change reaches onFieldChange, sets the matching dirty bit (1, 2
 * or 4), and leads to executeBindings. Bit 8 marks a new view model and bit 16 a full refresh.
 * executeBindings reads the current Integer values, unboxes them and applies them as view
 * visibilities, touching only the views whose bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.sap.epm.fpa.R;
import com.sap.sac.home.FavoritesRecyclerView;
import com.sap.sac.home.HomeViewModel;

public final class HomeFavoritesBinding extends HomeBindingBase {

    /**
     * Maps four layout view ids to binding slots 4 through 7, which mapBindings uses alongside the
     * tagged views.
     */
    public static final SparseIntArray viewIndexes;

    // Bit set of pending binding updates
    public long dirtyFlags;

    public HomeFavoritesBinding(DataBindingComponent bindingComponent, View[] viewArr) {
        // mapBindings fills an array of 8 slots from the root views before the private constructor
        // casts its entries into fields.
        this(bindingComponent, viewArr, ViewDataBinding.mapBindings(bindingComponent, viewArr, 8, null, viewIndexes));
    }

    // Receives the views mapped once from the layout
    private HomeFavoritesBinding(DataBindingComponent bindingComponent, View[] viewArr, Object[] bindings) {
        super(bindingComponent, viewArr[0], (FavoritesRecyclerView) bindings[5], (Group) bindings[3], (ConstraintLayout) bindings[0], (LottieAnimationView) bindings[1], (FrameLayout) bindings[2]);
        // invalidateAll replaces the -1 at once, leaving the flags at 16 and scheduling the first
        // pass.
        this.dirtyFlags = -1L;
        // Clears the layout tags that were used to find these views during mapping.
        this.emptyGroup.setTag(null);
        this.contentLayout.setTag(null);
        this.loadingContainer.setTag(null);
        this.container.setTag(null);
        // Ties this binding to the root views so it can be looked up from them later.
        setRootTag(viewArr);
        invalidateAll();
    }

    @Override
    public final void setViewModel(HomeViewModel homeViewModel) {
        this.mViewModel = homeViewModel;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        // Id 24 is the same id setVariable accepts. The rebind then picks up bit 8, which lies in
        // every mask.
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
        // 31 covers bits 1 through 16. For example, j = 16 after invalidateAll matches masks 25,
        // 26 and 28, so all three LiveData values are registered again and every view is updated.
        if ((31 & j) != 0) {
            long j2 = j & 25;
            if (j2 != 0) {
                LiveData liveData;
                if (homeViewModel != null) {
                    liveData = homeViewModel.favoritesLoadingVisibility;
                } else {
                    liveData = null;
                }
                // Registration under id 0 points the observer at the current LiveData. Passing
                // null drops the earlier registration, so a replaced or cleared view model stops
                // driving this binding.
                updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    num = (Integer) liveData.getValue();
                } else {
                    num = null;
                }
                // safeUnbox turns a null value into 0, which is View.VISIBLE. With no view model
                // or no value, the loading container shows and the group is hidden.
                i4 = ViewDataBinding.safeUnbox(num);
                // The group is hidden while the loading animation is visible
                boolean z = i4 == 0;
                if (j2 != 0) {
                    j = z ? j | 64 : j | 32;
                }
                if (z) {
                    // 8 is View.GONE. Any other loading value, such as GONE or INVISIBLE, leaves
                    // the group at 0, which is VISIBLE.
                    i = 8;
                } else {
                    i = 0;
                }
            } else {
                i4 = 0;
                i = 0;
            }
            if ((26 & j) != 0) {
                LiveData liveData2 = null;
                if (homeViewModel != null) {
                    liveData2 = homeViewModel.favoritesContainerVisibility;
                }
                updateLiveDataRegistration(1, liveData2);
                if (liveData2 != null) {
                    num = (Integer) liveData2.getValue();
                } else {
                    num = null;
                }
                i2 = ViewDataBinding.safeUnbox(num);
            } else {
                i2 = 0;
            }
            if ((j & 28) != 0) {
                androidx.lifecycle.LiveData<Integer> liveData3;
                if (homeViewModel != null) {
                    liveData3 = homeViewModel.favoritesContentVisibility;
                } else {
                    liveData3 = null;
                }
                updateLiveDataRegistration(2, liveData3);
                if (liveData3 != null) {
                    num = liveData3.getValue();
                } else {
                    num = null;
                }
                i3 = ViewDataBinding.safeUnbox(num);
            } else {
                i3 = 0;
            }
        } else {
            i = 0;
            i2 = 0;
            i3 = 0;
            i4 = 0;
        }
        // Both views depend on the loading value, so they share mask 25 (bits 1, 8 and 16).
        if ((j & 25) != 0) {
            this.emptyGroup.setVisibility(i);
            this.loadingContainer.setVisibility(i4);
        }
        // Mask 28 is bits 4, 8 and 16, so a content change alone touches only contentLayout.
        if ((j & 28) != 0) {
            this.contentLayout.setVisibility(i3);
        }
        if ((j & 26) != 0) {
            this.container.setVisibility(i2);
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
            // Overwrites the pending bits with 16. Because 16 lies in every mask, the next pass
            // reads all three values again.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Routes by the local field id used in executeBindings: 0 for loading, 1 for container and
        // 2 for content.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return false;
                }
                return onChangeFavoritesContentVisibility((MutableLiveData) obj, i2);
            }
            return onChangeFavoritesContainerVisibility((LiveData) obj, i2);
        }
        return onChangeFavoritesLoadingVisibility((LiveData) obj, i2);
    }

    private boolean onChangeFavoritesLoadingVisibility(LiveData w_2Var, int i) {
        // Only change code 0 is handled. Returning true tells the base class to schedule a rebind.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeFavoritesContainerVisibility(LiveData w_2Var, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeFavoritesContentVisibility(MutableLiveData<Integer> z_2Var, int i) {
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
        sparseIntArray.put(R.id.emptyTextView, 4);
        sparseIntArray.put(R.id.emptyImageView, 5);
        sparseIntArray.put(R.id.loadingTextView, 6);
        sparseIntArray.put(R.id.recentTextView, 7);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than 24 returns false and leaves the view model unchanged.
        if (24 == variableId) {
            setViewModel((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
