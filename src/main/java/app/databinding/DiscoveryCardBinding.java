/*
 * Binds a ResourceListItem's name to the card's second label. The public constructor maps the
 * inflated view tree into a four-slot array, hands slots 3 and 1 to the parent as its labels,
 * clears the mapping tags and schedules a first full bind. After that, setViewModel sets bit 0x1,
 * invalidateAll sets bit 0x2, and executeBindings updates the text when either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.sap.sac.discovery.ResourceListItem;

public final class DiscoveryCardBinding extends DiscoveryItemBinding {

  public static final SparseIntArray VIEW_IDS;

  public long pendingFlags;

  public DiscoveryCardBinding(DataBindingComponent bindingComponent,
      View root) {
    // mapBindings walks root using VIEW_IDS and the views' tags, and returns the views indexed by
    // binding slot.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
  }

  private DiscoveryCardBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root
      , (TextView) bindings[3]
      , (TextView) bindings[1]
      );
    // Starts with all bits set until invalidateAll below replaces them with 0x2.
    this.pendingFlags = -1L;
    CardView cardView = (CardView) bindings[2];
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.secondLabel.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public final void setViewModel(ResourceListItem viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      pendingFlags |= 0x1L;
    }
    // Id 16 matches the one that setVariable accepts.
    notifyPropertyChanged(16);
    super.requestRebind();
  }
  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
    ResourceListItem viewModel = this.mViewModel;
    String viewModelName = null;

    // A null item gives null text on the second label.
    if ((dirtyFlags & 0x3L) != 0) {



        if (viewModel != null) {
            // read viewModel.name
            viewModelName = viewModel.getName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.secondLabel, viewModelName);
    }
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (pendingFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        pendingFlags = 0x2L;
    }
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  static {
      VIEW_IDS = new SparseIntArray();
      VIEW_IDS.put(2131362060, 2);
      VIEW_IDS.put(2131362403, 3);
  }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setViewModel((ResourceListItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
