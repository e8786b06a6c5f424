/*
 * Binds a title and subtitle layout that has no variables. The constructor hands the two text
 * views to TextPairBinding, clears the root's tag and schedules one pass, which only resets the
 * dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public final class TitleSubtitleBinding
  extends TextPairBinding
{
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  public long dirtyFlags_ = -1L;
  
  public TitleSubtitleBinding(DataBindingComponent component, View paramView)
  {
    // Four slots are mapped: 0 is the root, 1 and 2 are the text views passed up, and 3 comes from
    // viewIdMap and is not kept.
    this(component, paramView, mapBindings(component, paramView, 4, null, viewIdMap));
  }
  
  private TitleSubtitleBinding(DataBindingComponent component, View paramView, Object[] arrayOfObject)
  {
    // Slot 1 is passed first and slot 2 second.
    super(component, paramView, (TextView)arrayOfObject[1], (TextView)arrayOfObject[2]);
    ((ConstraintLayout)arrayOfObject[0]).setTag(null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  public final void executeBindings()
  {
    synchronized (this)
    {
      // No views are written here; clearing the flag ends the pending state.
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
      // Setting bit 1 makes hasPendingBindings true until the next pass clears it.
      dirtyFlags_ = 1L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
  {
    // Nothing is observed, so field changes never request a rebind.
    return false;
  }
  
  static
  {
    // These entries route views into slots 1 to 3 of the four-slot array.
    viewIdMap.put(2131362953, 1);
    viewIdMap.put(2131362954, 2);
    viewIdMap.put(2131362217, 3);
  }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
