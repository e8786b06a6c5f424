package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.e_2;
import androidx.databinding.l_2;
import androidx.lifecycle.q_2;
import androidx.lifecycle.y_2;
import androidx.lifecycle.z_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sap.sac.home.HomeViewModel;

/**
 * Home screen binding that toggles visibility from view model LiveData and forwards the lifecycle
 * and model to the included sections.
 */
public final class HomeScreenBindingImpl extends HomeScreenBinding {
    public static final d_2 INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        // Include table for 15 view slots; the banner sits under slot 0, and the three sections
        // under slot 2 at slots 6 to 8.
        d_2 includes = new d_2(15);
        INCLUDES = includes;
        includes.a(0, new String[]{"offline_online_banner"}, new int[]{5}, new int[]{2131558627});
        INCLUDES.a(2, new String[]{"home_screen_favorites", "home_screen_featured", "home_screen_recents"}, new int[]{6, 7, 8}, new int[]{2131558534, 2131558535, 2131558536});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        // Plain views placed at slots 9 to 14, after the include slots.
        sparseIntArray.put(2131362884, 9);
        VIEW_IDS.put(2131362812, 10);
        VIEW_IDS.put(2131362595, 11);
        VIEW_IDS.put(2131362596, 12);
        VIEW_IDS.put(2131362597, 13);
        VIEW_IDS.put(2131362353, 14);
    }

    public HomeScreenBindingImpl(e_2 bindingComponent, View root) {
        // Resolves 15 views, with included layouts created as child bindings in their slots.
        Object[] bindings = l_2.o(bindingComponent, root, 15, INCLUDES, VIEW_IDS);
        HomeBindingBase favoritesBinding = (HomeBindingBase) bindings[6];
        HomeBaseBinding featuredBinding = (HomeBaseBinding) bindings[7];
        Button signInView = (Button) bindings[14];
        ConstraintLayout contentView = (ConstraintLayout) bindings[4];
        CoordinatorLayout coordinatorView = (CoordinatorLayout) bindings[0];
        NestedScrollView scrollView = (NestedScrollView) bindings[1];
        LinearLayout sectionsView = (LinearLayout) bindings[3];
        ImageView bottomIndicator = (ImageView) bindings[11];
        ImageView topIndicator = (ImageView) bindings[12];
        TextView contentText = (TextView) bindings[13];
        OfflineBannerBinding bannerBinding = (OfflineBannerBinding) bindings[5];
        HomeLayoutBinding recentsBinding = (HomeLayoutBinding) bindings[8];
        View signedOutView = (View) bindings[10];
        super(bindingComponent, root, favoritesBinding, featuredBinding, signInView, contentView, coordinatorView,
                scrollView, sectionsView, bannerBinding, recentsBinding, (SwipeRefreshLayout) bindings[9]);
        // Every bit is set so the binding reads as dirty until the first pass.
        this.dirtyFlags = -1;
        HomeBindingBase homeBindingBase = this.favoritesSection;
        if (homeBindingBase != null) {
            // Each included binding gets this binding as its parent, so its changes are reported
            // here.
            homeBindingBase.E = this;
        }
        HomeBaseBinding homeBaseBinding = this.featuredSection;
        if (homeBaseBinding != null) {
            homeBaseBinding.E = this;
        }
        this.contentLayout.setTag((Object) null);
        this.coordinatorLayout.setTag((Object) null);
        this.nestedScrollView.setTag((Object) null);
        ((LinearLayout) bindings[2]).setTag((Object) null);
        this.sectionContainer.setTag((Object) null);
        OfflineBannerBinding offlineBannerBinding = this.offlineBanner;
        if (offlineBannerBinding != null) {
            offlineBannerBinding.E = this;
        }
        HomeLayoutBinding homeLayoutBinding = this.recentsSection;
        if (homeLayoutBinding != null) {
            homeLayoutBinding.E = this;
        }
        // The root is tagged before m() so the requested pass applies to a bound view.
        I(root);
        m();
    }

    /**
     * Includes do not inherit the lifecycle owner, so each one is given it explicitly; otherwise
     * their LiveData would not update.
     */
    @Override
    public final void G(q_2 lifecycleOwner) {
        super.G(lifecycleOwner);
        this.offlineBanner.G(lifecycleOwner);
        this.favoritesSection.G(lifecycleOwner);
        this.featuredSection.G(lifecycleOwner);
        this.recentsSection.G(lifecycleOwner);
    }

    @Override
    public final void setViewModel(HomeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 128 marks a new view model; it is part of every mask in i().
            this.dirtyFlags |= 128;
        }
        // Signals the property change before rebinding.
        g(24);
        w();
    }

    /**
     * Flags are taken and cleared atomically; changes arriving during the pass are kept for the
     * next one.
     */
    @Override
    public final void i() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HomeViewModel homeViewModel = this.viewModel;
        int contentLayoutVisibility = 0;
        int nestedScrollViewVisibility = 0;
        int sectionContainerVisibility = 0;
        // Mask 402 is the union of 386 (bits 2, 128, 256: signed-in data, model, full) and 400
        // (bits 16, 128, 256: network data, model, full).
        if ((dirtyFlags2 & 402) != 0) {
            if ((dirtyFlags2 & 386) != 0) {
                y_2<Boolean> showSignedInLiveData = homeViewModel != null ? homeViewModel.showSignedInLiveData : null;
                // Registers the LiveData under local id 1 so its changes set bit 2 through r(); a
                // null value unregisters it.
                L(1, showSignedInLiveData);
                // A null or absent value is unboxed to false by F, which yields the signed-out
                // layout.
                boolean showSignedIn = F(showSignedInLiveData != null ? showSignedInLiveData.d() : null);
                // These bits are recorded for branch tracking only; no later mask reads them.
                dirtyFlags2 |= showSignedIn ? 5120 : 2560;
                // The content layout and the scroll view are shown alternately
                contentLayoutVisibility = showSignedIn ? 0 : 8;
                nestedScrollViewVisibility = showSignedIn ? 8 : 0;
            }
            if ((dirtyFlags2 & 400) != 0) {
                z_2<Integer> appNoNetworkLiveData = homeViewModel != null ? homeViewModel.appNoNetworkLiveData : null;
                L(4, appNoNetworkLiveData);
                // Converted to a visibility by z; a null model gives null here.
                sectionContainerVisibility = z(appNoNetworkLiveData != null ? appNoNetworkLiveData.d() : null);
            }
        }
        // Mask 384 is model or full rebind; sections get the model again only then, not on
        // LiveData changes.
        if ((dirtyFlags2 & 384) != 0) {
            this.favoritesSection.setViewModel(homeViewModel);
            this.featuredSection.setViewModel(homeViewModel);
            this.recentsSection.setViewModel(homeViewModel);
        }
        if ((dirtyFlags2 & 386) != 0) {
            this.contentLayout.setVisibility(contentLayoutVisibility);
            this.nestedScrollView.setVisibility(nestedScrollViewVisibility);
        }
        if ((dirtyFlags2 & 400) != 0) {
            this.sectionContainer.setVisibility(sectionContainerVisibility);
        }
        // Child bindings run after this one so that they see the model just passed to them.
        this.offlineBanner.j();
        this.favoritesSection.j();
        this.featuredSection.j();
        this.recentsSection.j();
    }

    /**
     * Dirty if this binding or any include has pending work; the lock covers only its own flags.
     */
    @Override
    public final boolean l() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.offlineBanner.l()) {
            return true;
        }
        if (this.favoritesSection.l()) {
            return true;
        }
        if (this.featuredSection.l()) {
            return true;
        }
        if (this.recentsSection.l()) {
            return true;
        }
        return false;
    }

    @Override
    public final void m() {
        synchronized (this) {
            // Bit 256 is the full-rebind flag, and each include is also marked dirty so the whole
            // tree refreshes.
            this.dirtyFlags = 256;
        }
        this.offlineBanner.m();
        this.favoritesSection.m();
        this.featuredSection.m();
        this.recentsSection.m();
        w();
    }

    /**
     * Local ids 0 to 5 must match the ids passed to L() and the include order; field id 0 means
     * the whole object changed.
     */
    @Override
    public final boolean r(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
            case 0:
                return onChangeFavoritesSection((HomeBindingBase) object, fieldId);
            case 1:
                return onChangeViewModelShowSignedInLiveData((y_2) object, fieldId);
            case 2:
                return onChangeRecentsSection((HomeLayoutBinding) object, fieldId);
            case 3:
                return onChangeFeaturedSection((HomeBaseBinding) object, fieldId);
            case 4:
                return onChangeViewModelAppNoNetworkLiveData((z_2) object, fieldId);
            case 5:
                return onChangeOfflineBanner((OfflineBannerBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field ids other than 0 are ignored and return false, so no rebind is triggered.
     */
    private boolean onChangeFavoritesSection(HomeBindingBase favoritesSection, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelShowSignedInLiveData(y_2 viewModelShowSignedInLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeRecentsSection(HomeLayoutBinding recentsSection, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeFeaturedSection(HomeBaseBinding featuredSection, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeViewModelAppNoNetworkLiveData(z_2 viewModelAppNoNetworkLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeOfflineBanner(OfflineBannerBinding offlineBanner, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }
}
