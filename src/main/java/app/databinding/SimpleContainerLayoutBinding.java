/*
 * Concrete binding for the container layout, which has nothing to bind: invalidateAll only sets a
 * pending bit and requests a rebind, and executeBindings just clears that bit.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public final class SimpleContainerLayoutBinding extends SimpleContainerBinding {

  public long pendingFlags;

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Clearing the bits is the whole pass, which makes hasPendingBindings false afterwards.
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
        pendingFlags = 0x2L;
    }
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public SimpleContainerLayoutBinding(DataBindingComponent bindingComponent, View root, ConstraintLayout container) {
    super(bindingComponent, root, container);
  }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Every variable id is reported as set, and nothing is stored.
        return variableSet;
    }
}
