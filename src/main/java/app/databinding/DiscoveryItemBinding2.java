/*
 * Abstract binding base that keeps nine view references for a discovery row plus the bound
 * ResourceListItem; subclasses supply setItem and the binding logic, and getItem returns the
 * stored field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.cloud.mobile.fiori.common.Tag;
import com.sap.sac.discovery.ResourceListItem;
import com.sap.sac.discovery.SACSwiperLayout;

public abstract  class  DiscoveryItemBinding2 extends ViewDataBinding {

    public  ResourceListItem mItem;

    public static final int DEFAULT_INDEX = 0;


        public DiscoveryItemBinding2(DataBindingComponent bindingComponent,
                                             View rootView, TextView ancestorPath, TextView name, Tag status, TextView description, TextView dataAccess, TextView activeAlertConditions, TextView updatedValue, TextView updateCount, SACSwiperLayout swipeLayout) {
            // Passes zero local fields, so this base tracks no observable objects.
            super(bindingComponent, rootView, 0);
            // Parameters map to fields with other names: ancestorPath to subtitleView, name to
            // titleView, status to tagView, description to detailView, dataAccess to dateView,
            // activeAlertConditions to timeView, updatedValue to valueView and updateCount to
            // countView.
            this.subtitleView = ancestorPath;
            this.titleView = name;
            this.tagView = status;
            this.detailView = description;
            this.dateView = dataAccess;
            this.timeView = activeAlertConditions;
            this.valueView = updatedValue;
            this.countView = updateCount;
            this.swipeLayout = swipeLayout;
        }
        public abstract void setItem(ResourceListItem value);
        public ResourceListItem getItem() {
            return mItem;
        }

    public final TextView titleView;

    public final TextView subtitleView;

    public final Tag tagView;

    public final TextView detailView;

    public final TextView dateView;

    public final TextView timeView;

    public final TextView valueView;

    public final TextView countView;

    public final SACSwiperLayout swipeLayout;

}
