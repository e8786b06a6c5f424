/*
 * Binds a BottomSheetItem to the bottom-sheet views: the item's name becomes the second label's
 * text, and the inverse of its accessible flag drives the first label's visibility. setViewModel
 * and invalidateAll record dirty bits under the instance lock and ask for a rebind.
 * executeBindings later takes and clears those bits in one locked step, and applies the views only
 * when bit 0x1 (new item) or bit 0x4 (full invalidate) is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.scheduling.timeout.BindingAdapters;
import com.sap.sac.catalog.bottomsheet.BottomSheetItem;
import com.sap.sac.discovery.SACSwiperLayout;

public final class BottomSheetSwiperBinding extends BottomSheetBinding {

  public static final SparseIntArray VIEW_IDS;

  public long pendingFlags;

  @Override
  public final void setViewModel(BottomSheetItem viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      pendingFlags |= 0x1L;
    }
    // Uses id 3, the same id that setVariable matches.
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
    BottomSheetItem viewModel = this.mViewModel;
    boolean viewModelIsAccessible = false;
    String viewModelName = null;
    boolean viewModelIsAccessibleFalse = false;

    // Mask 0x5 covers both a new item and a full invalidate. With a null item the accessible flag
    // stays false, so the first label is passed true and the second label gets null text. With an
    // accessible item, the first label is passed false.
    if ((dirtyFlags & 0x5L) != 0) {



        if (viewModel != null) {
            // read viewModel.name
            viewModelName = viewModel.getName();
            // read viewModel.isAccessible
            viewModelIsAccessible = viewModel.isAccessible();
        }


        // read viewModel.isAccessible == false
        viewModelIsAccessibleFalse = (viewModelIsAccessible) == (false);
    }
    if ((dirtyFlags & 0x5L) != 0) {

        BindingAdapters.setVisible(this.firstLabel, viewModelIsAccessibleFalse);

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
        // This replaces the bits rather than ORing them, which drops a pending 0x1; 0x4 alone
        // still passes the 0x5 mask, so the item is re-read anyway.
        pendingFlags = 0x4L;
    }
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public BottomSheetSwiperBinding(DataBindingComponent bindingComponent, View root, SACSwiperLayout swiperLayout,
      TextView firstLabel, TextView secondLabel, TextView thirdLabel) {
    super(bindingComponent, root, swiperLayout, firstLabel, secondLabel, thirdLabel);
  }
  static {
      VIEW_IDS = new SparseIntArray();
      VIEW_IDS.put(2131362016, 3);
      VIEW_IDS.put(2131362083, 4);
      VIEW_IDS.put(2131362989, 5);
      VIEW_IDS.put(2131362949, 6);
  }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((BottomSheetItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
