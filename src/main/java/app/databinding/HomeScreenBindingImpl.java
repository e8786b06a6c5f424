/*
 * Binds the home screen to a HomeViewModel: it observes two of the view model's LiveData to switch
 * visibilities, and passes the view model to the section bindings. Each change sets a dirtyFlags
 * bit: 1 favorites, 2 signed-in LiveData, 4 recents, 8 featured, 16 no-network LiveData, 32
 * offline banner, 128 view model and 256 invalidateAll. executeBindings tests masks of these bits
 * to choose what to rewrite. The four included bindings are registered as contained, share the
 * lifecycle owner, and are invalidated, checked and executed together with this one.
 */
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sap.sac.home.HomeViewModel;

public final class HomeScreenBindingImpl extends HomeScreenBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        // Fifteen slots: 0 is the root coordinator layout, 1 to 4 the tagged views the constructor
        // casts, 5 to 8 the includes and 9 to 14 the views with ids.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(15);
        INCLUDES = includes;
        // The offline banner layout is included directly under slot 0 and lands in slot 5.
        includes.setIncludes(0, new String[]{"offline_online_banner"}, new int[]{5}, new int[]{2131558627});
        // The three section layouts are included inside the linear layout at slot 2 and land in
        // slots 6, 7 and 8, in the order their names are listed.
        INCLUDES.setIncludes(2, new String[]{"home_screen_favorites", "home_screen_featured", "home_screen_recents"}, new int[]{6, 7, 8}, new int[]{2131558534, 2131558535, 2131558536});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        // View ids map to slots 9 through 14: the refresh layout, a plain view, two image views, a
        // text view and the sign-in button.
        sparseIntArray.put(2131362884, 9);
        VIEW_IDS.put(2131362812, 10);
        VIEW_IDS.put(2131362595, 11);
        VIEW_IDS.put(2131362596, 12);
        VIEW_IDS.put(2131362597, 13);
        VIEW_IDS.put(2131362353, 14);
    }

    public HomeScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, INCLUDES, VIEW_IDS));
    }

    private HomeScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (HomeBindingBase) bindings[6], (HomeBaseBinding) bindings[7], (Button) bindings[14], (ConstraintLayout) bindings[4], (CoordinatorLayout) bindings[0],
                (NestedScrollView) bindings[1], (LinearLayout) bindings[3], (OfflineBannerBinding) bindings[5], (HomeLayoutBinding) bindings[8], (SwipeRefreshLayout) bindings[9]);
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
        // All bits set first; invalidateAll at the end narrows this to 256 before the first pass.
        this.dirtyFlags = -1;
        HomeBindingBase homeBindingBase = this.favoritesSection;
        // Registering each include as contained routes its rebind requests through this binding; a
        // slot the mapping left null is skipped.
        if (homeBindingBase != null) {
            setContainedBinding(homeBindingBase);
        }
        HomeBaseBinding homeBaseBinding = this.featuredSection;
        if (homeBaseBinding != null) {
            setContainedBinding(homeBaseBinding);
        }
        this.contentLayout.setTag((Object) null);
        this.coordinatorLayout.setTag((Object) null);
        this.nestedScrollView.setTag((Object) null);
        ((LinearLayout) bindings[2]).setTag((Object) null);
        this.sectionContainer.setTag((Object) null);
        OfflineBannerBinding offlineBannerBinding = this.offlineBanner;
        if (offlineBannerBinding != null) {
            setContainedBinding(offlineBannerBinding);
        }
        HomeLayoutBinding homeLayoutBinding = this.recentsSection;
        if (homeLayoutBinding != null) {
            setContainedBinding(homeLayoutBinding);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The parent's owner drives its own LiveData registrations; forwarding it lets each
        // included binding observe its LiveData with the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.offlineBanner.setLifecycleOwner(lifecycleOwner);
        this.favoritesSection.setLifecycleOwner(lifecycleOwner);
        this.featuredSection.setLifecycleOwner(lifecycleOwner);
        this.recentsSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setViewModel(HomeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 128 matches 384, so the section view models are refreshed, and it also matches
            // 386 and 400, so both LiveData registrations move to the new view model.
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(24);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            // Copy and clear under the lock so bits set by observers during this pass start a new
            // pass instead of being lost.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HomeViewModel homeViewModel = this.mViewModel;
        int contentLayoutVisibility = 0;
        int nestedScrollViewVisibility = 0;
        int sectionContainerVisibility = 0;
        // 402 is 256 | 128 | 16 | 2. The included-binding bits 1, 4, 8 and 32 are in none of the
        // masks, so those changes reach only the executeBindingsOn calls at the end.
        if ((dirtyFlags2 & 402) != 0) {
            if ((dirtyFlags2 & 386) != 0) {
                LiveData<Boolean> showSignedInLiveData = homeViewModel != null ? homeViewModel.showSignedInLiveData : null;
                // Observes this LiveData under local field 1, which onFieldChange turns into bit
                // 2; a null argument drops the earlier registration.
                updateLiveDataRegistration(1, showSignedInLiveData);
                // safeUnbox turns a null view model, LiveData or value into false, so by default
                // the content layout gets 8 (GONE) and the scroll view 0 (VISIBLE).
                boolean showSignedIn = safeUnbox(showSignedInLiveData != null ? showSignedInLiveData.getValue() : null);
                dirtyFlags2 |= showSignedIn ? 5120 : 2560;
                // The content layout and the scroll view are shown alternately
                contentLayoutVisibility = showSignedIn ? 0 : 8;
                nestedScrollViewVisibility = showSignedIn ? 8 : 0;
            }
            if ((dirtyFlags2 & 400) != 0) {
                MutableLiveData<Integer> appNoNetworkLiveData = homeViewModel != null ? homeViewModel.appNoNetworkLiveData : null;
                // Same pattern under local field 4, which onFieldChange turns into bit 16.
                updateLiveDataRegistration(4, appNoNetworkLiveData);
                // The Integer is used directly as the visibility value; a null value unboxes to 0,
                // which is VISIBLE.
                sectionContainerVisibility = safeUnbox(appNoNetworkLiveData != null ? appNoNetworkLiveData.getValue() : null);
            }
        }
        // 384 is 256 | 128, so section view models are reset only on full invalidation or a new
        // view model, not on LiveData changes.
        if ((dirtyFlags2 & 384) != 0) {
            this.favoritesSection.setViewModel(homeViewModel);
            this.featuredSection.setViewModel(homeViewModel);
            this.recentsSection.setViewModel(homeViewModel);
        }
        // Example: after only the signed-in LiveData changes, the flags are 2; 2 & 386 is 2, so
        // these two visibilities are written, while 2 & 400 and 2 & 384 are 0.
        if ((dirtyFlags2 & 386) != 0) {
            this.contentLayout.setVisibility(contentLayoutVisibility);
            this.nestedScrollView.setVisibility(nestedScrollViewVisibility);
        }
        if ((dirtyFlags2 & 400) != 0) {
            this.sectionContainer.setVisibility(sectionContainerVisibility);
        }
        // The children run after their view models were set above, so they bind against the
        // current model.
        executeBindingsOn(this.offlineBanner);
        executeBindingsOn(this.favoritesSection);
        executeBindingsOn(this.featuredSection);
        executeBindingsOn(this.recentsSection);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding or any included binding has work; the children are checked
            // outside the lock.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.offlineBanner.hasPendingBindings()) {
            return true;
        }
        if (this.favoritesSection.hasPendingBindings()) {
            return true;
        }
        if (this.featuredSection.hasPendingBindings()) {
            return true;
        }
        if (this.recentsSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 256 is in every mask of executeBindings, so the next pass rewrites all visibilities,
            // re-registers both LiveData and resets the section view models.
            this.dirtyFlags = 256;
        }
        this.offlineBanner.invalidateAll();
        this.favoritesSection.invalidateAll();
        this.featuredSection.invalidateAll();
        this.recentsSection.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given at registration: 1 and 4 are the two LiveData registered in
        // executeBindings, and 0, 2, 3 and 5 are the included bindings.
        switch (localFieldId) {
            case 0:
                return onChangeFavoritesSection((HomeBindingBase) object, fieldId);
            case 1:
                return onChangeViewModelShowSignedInLiveData((LiveData) object, fieldId);
            case 2:
                return onChangeRecentsSection((HomeLayoutBinding) object, fieldId);
            case 3:
                return onChangeFeaturedSection((HomeBaseBinding) object, fieldId);
            case 4:
                return onChangeViewModelAppNoNetworkLiveData((MutableLiveData) object, fieldId);
            case 5:
                return onChangeOfflineBanner((OfflineBannerBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeFavoritesSection(HomeBindingBase favoritesSection, int fieldId) {
        // fieldId 0 is the library's id for a change to the whole object; any other property id is
        // ignored and returns false, here and in the handlers below.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelShowSignedInLiveData(LiveData viewModelShowSignedInLiveData, int fieldId) {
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

    private boolean onChangeViewModelAppNoNetworkLiveData(MutableLiveData viewModelAppNoNetworkLiveData, int fieldId) {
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 24 is the view model variable and matches the id setViewModel notifies; other ids
        // return false.
        if (24 == variableId) {
            setViewModel((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
