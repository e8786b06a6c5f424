/*
 * Binds an overlay layout that has no variables and no observed data. The constructor maps the
 * views, clears the root's tag and schedules one pass, and that pass only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public final class ImageOverlayBinding
  extends SimpleBindingBase
{
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  public long dirtyFlags_ = -1L;
  
  public ImageOverlayBinding(DataBindingComponent paramDataBindingComponent, View paramView)
  {
    // Zero observable slots are reserved, and the super call runs before mapBindings, so the
    // mapped array only serves the tag clearing below.
    super(paramDataBindingComponent, paramView, 0);
    // Two slots: 0 is the root, and 1 comes from viewIdMap and is not kept.
    Object[] arrayOfObject = mapBindings(paramDataBindingComponent, paramView, 2, null, viewIdMap);
    ((ConstraintLayout)arrayOfObject[0]).setTag(null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  public final void executeBindings()
  {
    synchronized (this)
    {
      // Clearing the flag is the whole pass, which makes hasPendingBindings false afterwards.
      dirtyFlags_ = 0L;
    }
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (dirtyFlags_ != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      dirtyFlags_ = 1L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
  {
    // Nothing is registered, so no field change ever calls for a rebind.
    return false;
  }
  
  static
  {
    viewIdMap.put(2131362412, 1);
  }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
