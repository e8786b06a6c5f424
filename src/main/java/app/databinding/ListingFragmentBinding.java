/*
 * Abstract binding for a listing screen. It holds final references to its header, search, list,
 * empty, progress and bottom views, a nested OfflineBannerBinding for an included banner, and the
 * ListingViewModel variable. A concrete subclass passes every view through the constructor and
 * implements setViewModel to store the model and schedule a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sap.cloud.mobile.fiori.search.FioriSearchView;
import com.sap.sac.discovery.ListingViewModel;

public abstract class ListingFragmentBinding extends ViewDataBinding {

    // variables
    public ListingViewModel mViewModel;
    // views
    public final ConstraintLayout contentLayout;
    public final View divider;
    public final ConstraintLayout emptyLayout;
    public final TextView titleText;
    public final ConstraintLayout listLayout;
    public final ConstraintLayout headerLayout;
    public final FioriSearchView searchView;
    public final ConstraintLayout toolbarLayout;
    /**
     * This is a binding rather than a view, because the banner is an included layout; the subclass
     * invalidates, runs and passes the lifecycle owner to it alongside this binding.
     */
    public final OfflineBannerBinding offlineBanner;
    public final RecyclerView recyclerView;
    public final FrameLayout progressFrame;
    public final ConstraintLayout bottomLayout;
    public final SwipeRefreshLayout swipeRefresh;

    public ListingFragmentBinding(DataBindingComponent bindings, View root, ConstraintLayout contentLayout, View divider, ConstraintLayout emptyLayout, TextView titleText, ConstraintLayout listLayout, ConstraintLayout headerLayout, FioriSearchView searchView, ConstraintLayout toolbarLayout, OfflineBannerBinding offlineBanner, RecyclerView recyclerView, FrameLayout progressFrame, ConstraintLayout bottomLayout, SwipeRefreshLayout swipeRefresh) {
        // 3 is the number of observed local fields; the subclass uses id 0 for inProgress, 1 for
        // title and 2 for the banner binding.
        super(bindings, root, 3);
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.emptyLayout = emptyLayout;
        this.titleText = titleText;
        this.listLayout = listLayout;
        this.headerLayout = headerLayout;
        this.searchView = searchView;
        this.toolbarLayout = toolbarLayout;
        this.offlineBanner = offlineBanner;
        this.recyclerView = recyclerView;
        this.progressFrame = progressFrame;
        this.bottomLayout = bottomLayout;
        this.swipeRefresh = swipeRefresh;
    }

    /**
     * The implementation stores the model in mViewModel, so getViewModel returns the last model
     * passed here, or null before the first call.
     */
    public abstract void setViewModel(ListingViewModel viewModel);
    public ListingViewModel getViewModel() {
        return mViewModel;
    }


}
