/*
 * Concrete binding for the toolbar-and-list layout, which has nothing to bind: invalidateAll marks
 * bit 0x1 and requests a rebind, executeBindings only clears the bits, and hasPendingBindings
 * reports whether a pass is still owed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarRecyclerLayoutBinding extends ToolbarRecyclerBinding {

  /**
   * Maps five layout view ids to binding slots 1 to 5.
   */
  public static final SparseIntArray VIEW_IDS;

  public long pendingFlags;

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so the pass only resets the pending state.
      pendingFlags = 0;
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
        pendingFlags = 0x1L;
    }
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so no field change can request a rebind.
    return false;
  }

  public ToolbarRecyclerLayoutBinding(DataBindingComponent bindingComponent, View root, FrameLayout firstFrame,
      FrameLayout secondFrame, RecyclerView recyclerView, MaterialToolbar toolbar) {
    super(bindingComponent, root, firstFrame, secondFrame, recyclerView, toolbar);
  }
  static {
      VIEW_IDS = new SparseIntArray();
      VIEW_IDS.put(2131362019, 1);
      VIEW_IDS.put(2131361959, 2);
      VIEW_IDS.put(2131363007, 3);
      VIEW_IDS.put(2131362079, 4);
      VIEW_IDS.put(2131362732, 5);
  }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns true for every id without storing anything.
        return variableSet;
    }
}
