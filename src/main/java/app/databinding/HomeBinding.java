/*
 * Drives the home screen's loading, empty, content and container visibilities from three integer
 * live data values on a HomeViewModel. Bits 0x1, 0x2 and 0x4 mark changes to loading, container
 * and content, 0x8 a new view model and 0x10 invalidateAll. setViewModel and onFieldChange set
 * these bits under the object's lock, and executeBindings takes and clears them in one step and
 * reapplies only the matching groups. The layout has several root views, so the binding is built
 * from an array of roots and tags all of them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.sap.sac.home.FavoritesRecyclerView;
import com.sap.sac.home.HomeViewModel;

public final class HomeBinding
  extends HomeBindingBase
{
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  public long dirtyFlags_ = -1L;
  
  public HomeBinding(DataBindingComponent component, View[] paramArrayOfView)
  {
    // mapBindings walks every root and returns 8 slots: 0 to 3 hold the tagged views, and 4 to 7
    // come from viewIdMap.
    this(component, paramArrayOfView, mapBindings(component, paramArrayOfView, 8, null, viewIdMap));
  }
  
  private HomeBinding(DataBindingComponent component, View[] paramArrayOfView, Object[] arrayOfObject)
  {
    // The first root becomes the binding's root view. favoritesList comes from slot 5, emptyGroup
    // from 3, container from 0, loadingContainer from 1 and contentLayout from 2.
    super(component, paramArrayOfView[0], (FavoritesRecyclerView)arrayOfObject[5], (Group)arrayOfObject[3], (ConstraintLayout)arrayOfObject[0], (LottieAnimationView)arrayOfObject[1], (FrameLayout)arrayOfObject[2]);
    emptyGroup.setTag(null);
    contentLayout.setTag(null);
    loadingContainer.setTag(null);
    container.setTag(null);
    setRootTag(paramArrayOfView);
    invalidateAll();
  }
  
  @Override
  public final void setViewModel(HomeViewModel paramHomeViewModel)
  {
    mViewModel = paramHomeViewModel;
    synchronized (this)
    {
      // 0x8 appears in every group mask below, so a new view model refreshes all four views.
      dirtyFlags_ |= 8;
    }
    notifyPropertyChanged(24);
    requestRebind();
  }
  
  @Override
  public final void executeBindings()
  {
    long l;
    synchronized (this)
    {
      l = dirtyFlags_;
      dirtyFlags_ = 0L;
    }
    HomeViewModel localHomeViewModel = mViewModel;
    int j;
    int i2;
    int i;
    int i1;
    // 0x1F is the union of all five bits.
    if ((l & 0x1F) != 0L)
    {
      long loadingDirty = l & 0x19;
      if (loadingDirty != 0L)
      {
        LiveData localLiveData;
        if (localHomeViewModel != null) {
          localLiveData = localHomeViewModel.loading;
        } else {
          localLiveData = null;
        }
        updateLiveDataRegistration(0, localLiveData);
        // A null view model or null value unboxes to 0, which also becomes the loading view's
        // visibility.
        j = ViewDataBinding.safeUnbox(localLiveData != null ? (Integer)localLiveData.getValue() : null);
        int k;
        // Loading 0 makes k 1 and i 8; any other value, such as 8 or 4, makes k 0 and i 0.
        if (j == 0) {
          k = 1;
        } else {
          k = 0;
        }
        if (loadingDirty != 0L) {
          if (k != 0) {
            l |= 64L;
          } else {
            l |= 32L;
          }
        }
        // The empty group is hidden while the loading view is visible.
        if (k != 0) {
          i = 8;
        } else {
          i = 0;
        }
      }
      else
      {
        i = 0;
        j = 0;
      }
      if ((l & 0x1A) != 0L)
      {
        LiveData containerData;
        if (localHomeViewModel != null) {
          containerData = localHomeViewModel.container;
        } else {
          containerData = null;
        }
        updateLiveDataRegistration(1, containerData);
        // contentLayout later takes this value; a null becomes 0.
        i1 = ViewDataBinding.safeUnbox(containerData != null ? (Integer)containerData.getValue() : null);
      }
      else
      {
        i1 = 0;
      }
      if ((l & 0x1C) != 0L)
      {
        androidx.lifecycle.LiveData<Integer> contentData;
        if (localHomeViewModel != null) {
          contentData = localHomeViewModel.content;
        } else {
          contentData = null;
        }
        updateLiveDataRegistration(2, contentData);
        // The content value feeds container's visibility.
        i2 = ViewDataBinding.safeUnbox(contentData != null ? contentData.getValue() : null);
      }
      else
      {
        i2 = 0;
      }
    }
    else
    {
      i2 = 0;
      i1 = 0;
      i = 0;
      j = 0;
    }
    // emptyGroup and loadingContainer share the mask because both derive from loading.
    if ((l & 0x19) != 0L)
    {
      emptyGroup.setVisibility(i);
      loadingContainer.setVisibility(j);
    }
    if ((l & 0x1C) != 0L) {
      container.setVisibility(i2);
    }
    if ((l & 0x1A) != 0L) {
      contentLayout.setVisibility(i1);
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
      // Only 0x10 is set; it is in every group mask, so the next pass rebinds all views.
      dirtyFlags_ = 16L;
    }
    requestRebind();
  }
  
  // Marks the matching dirty bit when an observed live data field changes.
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
  {
    // Slots 0, 1 and 2 map to bits 0x1, 0x2 and 0x4. Any other slot, or a field id other than 0,
    // returns false and requests nothing.
    if (paramInt1 != 0)
    {
      if (paramInt1 != 1)
      {
        if (paramInt1 != 2) {
          return false;
        }
        paramObject = (MutableLiveData)paramObject;
        if (paramInt2 != 0) {
          return false;
        }
        synchronized (this)
        {
          dirtyFlags_ |= 4L;
          return true;
        }
      }
      paramObject = (LiveData)paramObject;
      if (paramInt2 != 0) {
        return false;
      }
      synchronized (this)
      {
        dirtyFlags_ |= 2L;
        return true;
      }
    }
    paramObject = (LiveData)paramObject;
    if (paramInt2 != 0) {
      return false;
    }
    synchronized (this)
    {
      dirtyFlags_ |= 1L;
      return true;
    }
  }
  
  static
  {
    // These entries put four more views into slots 4 to 7, of which only slot 5 is kept.
    viewIdMap.put(2131362264, 4);
    viewIdMap.put(2131362263, 5);
    viewIdMap.put(2131362593, 6);
    viewIdMap.put(2131362398, 7);
  }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 24 is accepted and cast to HomeViewModel; other ids return false.
        if (24 == variableId) {
            setViewModel((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
