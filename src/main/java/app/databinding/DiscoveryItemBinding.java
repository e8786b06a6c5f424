package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.e_2;
import androidx.databinding.l_2;

import com.sap.sac.discovery.ResourceListItem;

/**
 * Base for a discovery list row with two labels. Concrete subclasses bind ResourceListItem.
 */
public abstract class DiscoveryItemBinding extends l_2 {

  public static final int NO_INCLUDE_ID;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public ResourceListItem mViewModel;

  static {
    NO_INCLUDE_ID = 0;
  }

  public DiscoveryItemBinding(e_2 bindingComponent, View root, TextView firstLabel, TextView secondLabel) {
    // 0 means this binding observes no fields.
    super(bindingComponent, root, 0);
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }
  public abstract void setViewModel(ResourceListItem viewModel);
  }
