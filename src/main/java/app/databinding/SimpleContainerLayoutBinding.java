package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;

/**
 * A binding with no expressions. Its only state is the pending flag cleared by i().
 */
public final class SimpleContainerLayoutBinding extends SimpleContainerBinding {

  public long pendingFlags;

  @Override
  public final void i() {
    synchronized(this) {
      pendingFlags = 0;
    }
  }
  @Override
  public final boolean l() {
    synchronized(this) {
      if (pendingFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void m() {
    synchronized(this) {
        // Bit 0x2 marks the full rebind. No other bit is used here.
        pendingFlags = 0x2L;
    }
    super.w();
  }

  @Override
  public final boolean r(int localFieldId, int fieldId, Object object) {
    return false;
  }

  public SimpleContainerLayoutBinding(e_2 bindingComponent, View root, ConstraintLayout container) {
    super(bindingComponent, root, container);
  }

}
