/*
 * Base binding for a settings screen layout that keeps final references to its app bar, toolbar,
 * item list and many text views, plus two bound variables. Subclasses must implement both setters,
 * while the getters here only return what sits in the public backing fields, so they yield null
 * until something assigns them. The constructor stores view references and binds no values.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public abstract class AbstractSettingsBinding extends androidx.databinding.ViewDataBinding {

    public final com.google.android.material.appbar.AppBarLayout appBar;
    public final android.widget.TextView titleView;
    public final androidx.recyclerview.widget.RecyclerView itemList;
    public final android.widget.TextView nameView;
    public final android.widget.TextView userIdView;
    public final android.widget.TextView emailView;
    public final android.widget.TextView phoneView;
    public final android.widget.TextView addressView;
    public final android.widget.TextView countryView;
    public final android.widget.TextView zipView;
    public final android.widget.TextView cityView;
    public final android.widget.TextView stateView;
    public final android.widget.TextView statusView;
    public final android.widget.TextView labelView;
    public final android.widget.TextView hintView;
    public final android.widget.TextView footerView;
    public final android.widget.TextView captionView;
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    public final android.widget.TextView versionView;
    /**
     * Backing field for getDiscoveryItem; nothing in this class assigns it, so it stays null until
     * a subclass setter or other code writes it.
     */
    public com.sap.sac.discovery.DiscoveryViewModel mDiscoveryItem;
    /**
     * Backing field for getDiscoveryFilter, with the same null-until-set rule.
     */
    public com.sap.sac.discovery.ResourceListItem mDiscoveryFilter;

    public AbstractSettingsBinding(DataBindingComponent _bindingComponent, View _root
        , com.google.android.material.appbar.AppBarLayout appBar
        , android.widget.TextView titleView
        , androidx.recyclerview.widget.RecyclerView itemList
        , android.widget.TextView nameView
        , android.widget.TextView userIdView
        , android.widget.TextView emailView
        , android.widget.TextView phoneView
        , android.widget.TextView addressView
        , android.widget.TextView countryView
        , android.widget.TextView zipView
        , android.widget.TextView cityView
        , android.widget.TextView stateView
        , android.widget.TextView statusView
        , android.widget.TextView labelView
        , android.widget.TextView hintView
        , android.widget.TextView footerView
        , android.widget.TextView captionView
        , com.google.android.material.appbar.MaterialToolbar toolbar
        , android.widget.TextView versionView
    ) {
        // The third argument sets how many observable local field slots ViewDataBinding tracks for
        // this binding, here 14, unlike the list binding's zero.
        super(_bindingComponent, _root, 14);
        this.appBar = appBar;
        this.titleView = titleView;
        this.itemList = itemList;
        this.nameView = nameView;
        this.userIdView = userIdView;
        this.emailView = emailView;
        this.phoneView = phoneView;
        this.addressView = addressView;
        this.countryView = countryView;
        this.zipView = zipView;
        this.cityView = cityView;
        this.stateView = stateView;
        this.statusView = statusView;
        this.labelView = labelView;
        this.hintView = hintView;
        this.footerView = footerView;
        this.captionView = captionView;
        this.toolbar = toolbar;
        this.versionView = versionView;
    }
    /**
     * Left to subclasses, which choose how the value is stored and whether a rebind follows.
     */
    public abstract void setDiscoveryFilter(com.sap.sac.discovery.ResourceListItem discoveryFilter);
    public com.sap.sac.discovery.ResourceListItem getDiscoveryFilter() {
        return mDiscoveryFilter;
    }

    /**
     * Paired with the getter below, which reads the field directly instead of calling into the
     * subclass.
     */
    public abstract void setDiscoveryItem(com.sap.sac.discovery.DiscoveryViewModel discoveryItem);
    public com.sap.sac.discovery.DiscoveryViewModel getDiscoveryItem() {
        return mDiscoveryItem;
    }
}
