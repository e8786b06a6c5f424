/*
 * Abstract binding for the discovery item layout: it exposes two labels and a ResourceListItem
 * variable, and leaves the setter and the binding logic to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.sac.discovery.ResourceListItem;

public abstract class DiscoveryItemBinding extends ViewDataBinding {

  public static final int NO_INCLUDE_ID;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public ResourceListItem mViewModel;

  static {
    NO_INCLUDE_ID = 0;
  }

  public DiscoveryItemBinding(DataBindingComponent bindingComponent, View root, TextView firstLabel, TextView secondLabel) {
    super(bindingComponent, root, 0);
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }
  public abstract void setViewModel(ResourceListItem viewModel);
  public ResourceListItem getViewModel() {
      return mViewModel;
  }
  

    /**
     * Inflates the layout through the default binding component; the result is whichever concrete
     * binding data binding maps to that layout id.
     */
    public static DiscoveryItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<DiscoveryItemBinding>inflateInternal(inflater, 2131558461, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
