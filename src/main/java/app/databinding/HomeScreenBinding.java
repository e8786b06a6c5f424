/*
 * Base binding for the home screen. It holds the root coordinator layout, scroll view, content and
 * section containers, sign-in button, refresh layout and four included bindings, plus the home
 * view model. The included bindings cover the offline banner and the favorites, featured and
 * recents sections. The implementation stores the view model through setViewModel and passes it
 * down to the section bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sap.sac.home.HomeViewModel;

public abstract class HomeScreenBinding extends ViewDataBinding {
    public final ConstraintLayout contentLayout;
    public final CoordinatorLayout coordinatorLayout;
    /**
     * Included bindings are full bindings of their own layouts, kept as fields so the parent can
     * forward the lifecycle owner, view model and rebinds to them.
     */
    public final HomeBindingBase favoritesSection;
    public final HomeBaseBinding featuredSection;
    public final NestedScrollView nestedScrollView;
    public final OfflineBannerBinding offlineBanner;
    public final HomeLayoutBinding recentsSection;
    public final SwipeRefreshLayout refreshLayout;
    public final LinearLayout sectionContainer;
    public final Button signInButton;
    public HomeViewModel mViewModel;

    public abstract void setViewModel(HomeViewModel homeViewModel);
    public HomeViewModel getViewModel() {
        return mViewModel;
    }

    public HomeScreenBinding(DataBindingComponent _bindingComponent, View _root, HomeBindingBase favoritesSection, HomeBaseBinding featuredSection, Button signInButton, ConstraintLayout contentLayout, CoordinatorLayout coordinatorLayout, NestedScrollView nestedScrollView, LinearLayout sectionContainer, OfflineBannerBinding offlineBanner, HomeLayoutBinding recentsSection, SwipeRefreshLayout refreshLayout) {
        // Six observed local fields, matching ids 0 through 5 in the implementation's
        // onFieldChange.
        super(_bindingComponent, _root, 6);
        this.favoritesSection = favoritesSection;
        this.featuredSection = featuredSection;
        this.signInButton = signInButton;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.nestedScrollView = nestedScrollView;
        this.sectionContainer = sectionContainer;
        this.offlineBanner = offlineBanner;
        this.recentsSection = recentsSection;
        this.refreshLayout = refreshLayout;
    }

    public static HomeScreenBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Inflates the home layout with the library's default DataBindingComponent.
        return ViewDataBinding.<HomeScreenBinding>inflateInternal(inflater, 2131558437, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
