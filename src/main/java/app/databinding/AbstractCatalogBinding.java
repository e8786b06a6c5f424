/*
 * Declares the data binding for a catalog screen: a header with a title, search and filter areas,
 * a swipe-to-refresh list, an empty-state layout and an included offline banner binding. Unlike
 * the other bindings here, the number of observed fields comes from the subclass through the
 * constructor. Subclasses implement setCatalogViewModel to store into mCatalogViewModel, which
 * getCatalogViewModel returns, null before any set.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sap.cloud.mobile.fiori.search.FioriSearchView;
import com.sap.sac.catalog.CatalogViewModel;

public abstract class AbstractCatalogBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;

    public final FrameLayout contentFrame;

    public final ConstraintLayout headerLayout;

    public final LinearLayout emptyLayout;

    public final ConstraintLayout listLayout;

    public final SwipeRefreshLayout refreshLayout;

    public final FioriSearchView searchView;

    public final ConstraintLayout filterLayout;

    /**
     * A nested binding rather than a view; reach its view through getRoot().
     */
    public final OfflineBannerBinding loadingLayout;

    public final RecyclerView recyclerView;

    public final TextView titleText;

    public CatalogViewModel mCatalogViewModel;

    public AbstractCatalogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout, FrameLayout contentFrame, ConstraintLayout headerLayout
        , LinearLayout emptyLayout, ConstraintLayout listLayout, SwipeRefreshLayout refreshLayout
        , FioriSearchView searchView, ConstraintLayout filterLayout, OfflineBannerBinding loadingLayout
        , RecyclerView recyclerView, TextView titleText) {
        // Passed straight through, so each generated subclass declares how many observable fields
        // it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
        this.headerLayout = headerLayout;
        this.emptyLayout = emptyLayout;
        this.listLayout = listLayout;
        this.refreshLayout = refreshLayout;
        this.searchView = searchView;
        this.filterLayout = filterLayout;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    public abstract void setCatalogViewModel(CatalogViewModel catalogViewModel);
    public CatalogViewModel getCatalogViewModel() {
        return mCatalogViewModel;
    }

}
