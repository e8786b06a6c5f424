package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.e_2;
import androidx.databinding.l_2;
import androidx.lifecycle.w_2;
import androidx.lifecycle.y_2;
import androidx.lifecycle.z_2;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sap.sac.R;
import com.sap.sac.home.HomeViewModel;

/**
 * Same visibility logic as HomeSectionsBinding for the compact layout, with the same bit masks,
 * slots and view indexes.
 */
public final class HomeSectionsCompactBinding extends HomeBaseBinding {

    public static final SparseIntArray viewIndexes;

    // Bit set of pending binding updates
    public long dirtyFlags;

    public HomeSectionsCompactBinding(e_2 e_2Var, View[] viewArr) {
        // 10 view slots; slot 9 is the recycler view passed to the base.
        this(e_2Var, viewArr, l_2.p(e_2Var, viewArr, 10, viewIndexes));
    }

    // Receives the views mapped once from the layout
    private HomeSectionsCompactBinding(e_2 e_2Var, View[] viewArr, Object[] bindings) {
        super(e_2Var, viewArr[0], (Group) bindings[3], (ConstraintLayout) bindings[1], (RecyclerView) bindings[9], (ConstraintLayout) bindings[0], (LottieAnimationView) bindings[2]);
        // All bits set so the first i() treats every part as changed.
        this.dirtyFlags = -1L;
        this.groupView.setTag(null);
        this.contentLayout.setTag(null);
        this.emptyLayout.setTag(null);
        this.animationView.setTag(null);
        K(viewArr);
        m();
    }

    @Override
    public final void setViewModel(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
        synchronized (this) {
            // Bit 8 is the view model; every mask below includes it.
            this.dirtyFlags |= 8;
        }
        g(24);
        w();
    }

    @Override
    public final void i() {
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
        HomeViewModel homeViewModel = this.viewModel;
        int i5 = 0;
        if ((31 & j) != 0) {
            if ((j & 25) != 0) {
                z_2<Integer> liveData = null;
                if (homeViewModel != null) {
                    liveData = homeViewModel.sectionsContentVisibility;
                }
                // Observer slot 0 must match the content handler in r().
                L(0, liveData);
                if (liveData != null) {
                    num = liveData.d();
                } else {
                    num = null;
                }
                i4 = l_2.z(num);
            } else {
                i4 = 0;
            }
            if ((j & 26) != 0) {
                z_2<Integer> liveData2 = null;
                if (homeViewModel != null) {
                    liveData2 = homeViewModel.sectionsEmptyVisibility;
                }
                L(1, liveData2);
                if (liveData2 != null) {
                    num = liveData2.d();
                } else {
                    num = null;
                }
                i3 = l_2.z(num);
            } else {
                i3 = 0;
            }
            // Mask 28 is the loading value (4), the view model and the full rebind.
            long j2 = j & 28;
            if (j2 != 0) {
                y_2 liveData3 = null;
                if (homeViewModel != null) {
                    liveData3 = homeViewModel.sectionsLoadingVisibility;
                }
                L(2, liveData3);
                if (liveData3 != null) {
                    num = (Integer) liveData3.d();
                } else {
                    num = null;
                }
                i2 = l_2.z(num);
                // The group is hidden while the loading animation is visible
                boolean z3 = i2 == 0;
                if (j2 != 0) {
                    j = z3 ? j | 64 : j | 32;
                }
                // 8 hides the group while loading is 0 (visible); otherwise 0 shows it.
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
    public final boolean l() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void m() {
        synchronized (this) {
            // A full rebind sets only bit 16, which every mask includes.
            this.dirtyFlags = 16L;
        }
        w();
    }

    @Override
    public final boolean r(int i, int i2, Object obj) {
        // Slots match L() in i(): 0 content, 1 empty, 2 loading.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return false;
                }
                return onChangeSectionsLoadingVisibility((w_2) obj, i2);
            }
            return onChangeSectionsEmptyVisibility((z_2) obj, i2);
        }
        return onChangeSectionsContentVisibility((z_2) obj, i2);
    }

    private boolean onChangeSectionsContentVisibility(z_2<Integer> z_2Var, int i) {
        // Only change id 0 marks the binding dirty.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeSectionsEmptyVisibility(z_2<Integer> z_2Var, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeSectionsLoadingVisibility(w_2 w_2Var, int i) {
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
}
