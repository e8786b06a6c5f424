/*
 * Holds typed handles for a searchable list layout: header, search and filter sections, a
 * RecyclerView, a SwipeRefreshLayout, a content frame, an overlay, and two included bindings for
 * an offline banner and an offline screen. The constructor only stores what a subclass passes; it
 * defines no variables and no binding logic.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SearchListBinding extends ViewDataBinding {
    
    
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    
    public final android.widget.FrameLayout contentFrame;
    
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    
    /**
     * Included layout bindings: the constructor parameters are named contactListBinding and
     * emptyStateBinding, but they are stored here as offlineBanner and offlineScreen.
     */
    public final OfflineBannerBinding offlineBanner;
    
    public final BannerLayoutBinding offlineScreen;
    
    public final androidx.constraintlayout.widget.ConstraintLayout filterLayout;
    
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    
    public final androidx.constraintlayout.widget.ConstraintLayout overlayLayout;
    
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    
    public final androidx.constraintlayout.widget.ConstraintLayout searchLayout;
    
    public final com.sap.cloud.mobile.fiori.search.FioriSearchView searchView;
    
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    
    /**
     * Among these handles, titleView alone is a plain TextView.
     */
    public final android.widget.TextView titleView;
    public SearchListBinding(DataBindingComponent component, View root
        , androidx.constraintlayout.widget.ConstraintLayout bottomLayout
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , androidx.constraintlayout.widget.ConstraintLayout filterLayout
        , android.widget.TextView titleView
        , androidx.constraintlayout.widget.ConstraintLayout headerLayout
        , com.sap.cloud.mobile.fiori.search.FioriSearchView searchView
        , androidx.constraintlayout.widget.ConstraintLayout searchLayout
        , OfflineBannerBinding contactListBinding
        , BannerLayoutBinding emptyStateBinding
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.FrameLayout contentFrame
        , androidx.constraintlayout.widget.ConstraintLayout overlayLayout
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout
    ) {
        // The 2 reserves two local field slots for observable sources that a subclass can
        // register.
        super(component, root, 2);
        // Each argument is stored one-to-one, but the parameter order differs from the field
        // declaration order, so a subclass must pass views in the constructor's order. Two of the
        // arguments are included bindings, not views.
        this.bottomLayout = bottomLayout;
        this.contentLayout = contentLayout;
        this.filterLayout = filterLayout;
        this.titleView = titleView;
        this.headerLayout = headerLayout;
        this.searchView = searchView;
        this.searchLayout = searchLayout;
        this.offlineBanner = contactListBinding;
        this.offlineScreen = emptyStateBinding;
        this.recyclerView = recyclerView;
        this.contentFrame = contentFrame;
        this.overlayLayout = overlayLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
    
}
