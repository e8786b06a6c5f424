package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.cloud.mobile.fiori.common.Tag;
import com.sap.sac.discovery.ResourceListItem;
import com.sap.sac.discovery.SACSwiperLayout;

/**
 * Base for a resource list row (default_item).
 */
public abstract  class  DiscoveryItemBinding2 extends ViewDataBinding {

    public  ResourceListItem mItem;

    public static final int DEFAULT_INDEX = 0;


        public DiscoveryItemBinding2(DataBindingComponent bindingComponent,
                                             View rootView, TextView accessoryIcon, TextView descriptionTextView, Tag tagView, TextView ancestorPathTextView, TextView dateView, TextView timeView, TextView extraTextView, TextView resourceTextView, SACSwiperLayout swipeLayout, TextView resourceIcon) {
            // Zero local fields, so the row item is set directly and not observed.
            super(bindingComponent, rootView, 0);
            this.accessoryIcon = accessoryIcon;
            this.descriptionTextView = descriptionTextView;
            this.tagView = tagView;
            this.ancestorPathTextView = ancestorPathTextView;
            this.dateView = dateView;
            this.timeView = timeView;
            this.extraTextView = extraTextView;
            this.resourceTextView = resourceTextView;
            this.swipeLayout = swipeLayout;
            this.resourceIcon = resourceIcon;
        }
        public abstract void setItem(ResourceListItem value);
        public ResourceListItem getItem() {
            return mItem;
        }

    public final TextView descriptionTextView;

    public final TextView accessoryIcon;

    public final Tag tagView;

    public final TextView ancestorPathTextView;

    public final TextView dateView;

    public final TextView timeView;

    public final TextView extraTextView;

    public final TextView resourceTextView;

    public final SACSwiperLayout swipeLayout;

    public final TextView resourceIcon;

    public static DiscoveryItemBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<DiscoveryItemBinding2>inflateInternal(inflater, 2131558491, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

}
