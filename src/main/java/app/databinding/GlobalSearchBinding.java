/*
 * Binds a global search screen to a GlobalSearchViewModel by copying six live data values into a
 * title text and five view visibilities. Each source owns one bit in dirtyFlags_: 0x1 to 0x20 for
 * the live data in registration order, 0x40 for a new view model and 0x80 for invalidateAll.
 * setViewModel and onFieldChange set bits and request a rebind. executeBindings takes and clears
 * the flags in one locked step, then reads and writes only the groups whose bits are set. After
 * construction every access to dirtyFlags_ happens under the binding's own lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sap.cloud.mobile.fiori.search.FioriSearchView;
import com.sap.sac.search.GlobalSearchViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class GlobalSearchBinding
  extends GlobalSearchBindingBase
{
  /**
   * Filled once in the static block below; mapBindings uses it to place further views into slots 6
   * to 14 of its 15-slot result.
   */
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x80 before
   * any binding pass.
   */
  public long dirtyFlags_ = -1L;
  public final ConstraintLayout footerLayout;
  
  public GlobalSearchBinding(DataBindingComponent component, View paramView)
  {
    // mapBindings gathers the root and its bound views into a 15-element array, and the private
    // constructor then picks fields out of fixed slots.
    this(component, paramView, mapBindings(component, paramView, 15, null, viewIdMap));
  }
  
  private GlobalSearchBinding(DataBindingComponent component, View paramView, Object[] arrayOfObject)
  {
    // Slot order matters: 1 is the title, 2 the header, 6 the overlay, 3 and 4 the two lists, 0
    // the root passed as searchFooter and 7 the search view. A slot that holds a different view
    // type throws ClassCastException here.
    super(component, paramView, (TextView)arrayOfObject[1], (ConstraintLayout)arrayOfObject[2], (View)arrayOfObject[6], (RecyclerView)arrayOfObject[3], (ConstraintLayout)arrayOfObject[0], (RecyclerView)arrayOfObject[4], (FioriSearchView)arrayOfObject[7]);
    globalSearchTitle.setTag(null);
    headerLayout.setTag(null);
    footerLayout = ((ConstraintLayout)arrayOfObject[5]);
    footerLayout.setTag(null);
    resultsList.setTag(null);
    searchFooter.setTag(null);
    searchResultsList.setTag(null);
    setRootTag(paramView);
    // Sets only bit 0x80 and schedules the first pass, which binds every group because each mask
    // below contains 0x80.
    invalidateAll();
  }
  
  @Override
  public final void setViewModel(GlobalSearchViewModel paramGlobalSearchViewModel)
  {
    // The field is written outside the lock; only the dirty bit is guarded.
    mViewModel = paramGlobalSearchViewModel;
    synchronized (this)
    {
      // 0x40 is part of every group mask, so a new view model rebinds the title and all five
      // visibilities on the next pass.
      dirtyFlags_ |= 0x40;
    }
    // 24 is the same variable id that setVariable routes here.
    notifyPropertyChanged(24);
    requestRebind();
  }
  
  @Override
  public final void executeBindings()
  {
    long l;
    synchronized (this)
    {
      // Reading and zeroing together means a bit set by onFieldChange while the views are being
      // updated below is kept for the next pass instead of lost.
      l = dirtyFlags_;
      dirtyFlags_ = 0L;
    }
    // Read once so the whole pass works with one view model.
    GlobalSearchViewModel localGlobalSearchViewModel = mViewModel;
    String str;
    int i;
    int k;
    int i1;
    int m;
    int n;
    // 0xFF covers all eight bits. When none is set, every value falls to its default, and no
    // setter below runs either, since each write mask lies within 0xFF.
    if ((l & 0xFF) != 0L)
    {
      if ((l & 0xC1) != 0L)
      {
        MutableLiveData<String> emptyMessageData;
        if (localGlobalSearchViewModel != null) {
          emptyMessageData = localGlobalSearchViewModel.emptyMessage;
        } else {
          emptyMessageData = null;
        }
        // Registering on each pass that touches this group moves the observer to the new view
        // model's live data; a null source leaves slot 0 without a source.
        updateLiveDataRegistration(0, emptyMessageData);
        if (emptyMessageData != null) {
          // A null view model or a null value leaves str null, and the title setter receives it as
          // is.
          str = emptyMessageData.getValue();
        } else {
          str = null;
        }
      }
      else
      {
        str = null;
      }
      if ((l & 0xC2) != 0L)
      {
        LiveData headerTextData;
        if (localGlobalSearchViewModel != null) {
          headerTextData = localGlobalSearchViewModel.headerText;
        } else {
          headerTextData = null;
        }
        // Registration keeps slot 1 observed, so a header text change still sets bit 0x2 and
        // re-applies the visibility below.
        updateLiveDataRegistration(1, headerTextData);
        // headerText holds the header's text ("Results" or "No results"), a String and no
        // visibility, so the header stays shown (View.VISIBLE) whatever it says.
        i = View.VISIBLE;
      }
      else
      {
        i = 0;
      }
      if ((l & 0xC4) != 0L)
      {
        MutableLiveData<Integer> resultsVisibilityData;
        if (localGlobalSearchViewModel != null) {
          resultsVisibilityData = localGlobalSearchViewModel.resultsVisibility;
        } else {
          resultsVisibilityData = null;
        }
        updateLiveDataRegistration(2, resultsVisibilityData);
        // safeUnbox turns a null Integer into 0, so a missing view model or value yields 0, which
        // Android treats as View.VISIBLE.
        k = ViewDataBinding.safeUnbox(resultsVisibilityData != null ? resultsVisibilityData.getValue() : null);
      }
      else
      {
        k = 0;
      }
      if ((l & 0xC8) != 0L)
      {
        MutableLiveData<Integer> listVisibilityData;
        if (localGlobalSearchViewModel != null) {
          listVisibilityData = localGlobalSearchViewModel.listVisibility;
        } else {
          listVisibilityData = null;
        }
        updateLiveDataRegistration(3, listVisibilityData);
        // The same null-to-zero rule applies: a value of 8 hides searchResultsList, and a null
        // shows it.
        i1 = ViewDataBinding.safeUnbox(listVisibilityData != null ? listVisibilityData.getValue() : null);
      }
      else
      {
        i1 = 0;
      }
      if ((l & 0xD0) != 0L)
      {
        MutableLiveData<Integer> emptyVisibilityData;
        if (localGlobalSearchViewModel != null) {
          emptyVisibilityData = localGlobalSearchViewModel.emptyVisibility;
        } else {
          emptyVisibilityData = null;
        }
        updateLiveDataRegistration(4, emptyVisibilityData);
        m = ViewDataBinding.safeUnbox(emptyVisibilityData != null ? emptyVisibilityData.getValue() : null);
      }
      else
      {
        m = 0;
      }
      if ((l & 0xE0) != 0L)
      {
        MutableLiveData<Integer> progressVisibilityData;
        if (localGlobalSearchViewModel != null) {
          // Unlike the other five sources, this one comes through a getter rather than a field.
          progressVisibilityData = localGlobalSearchViewModel.getProgressVisibility();
        } else {
          progressVisibilityData = null;
        }
        updateLiveDataRegistration(5, progressVisibilityData);
        n = ViewDataBinding.safeUnbox(progressVisibilityData != null ? progressVisibilityData.getValue() : null);
      }
      else
      {
        n = 0;
      }
    }
    else
    {
      n = 0;
      str = null;
      i = 0;
      k = 0;
      m = 0;
      i1 = 0;
    }
    // Each write uses the same mask as its read, so a view is touched only when its own source,
    // the view model or invalidateAll changed. For example, l = 0x8 from onFieldChange slot 3
    // updates only searchResultsList.
    if ((l & 0xC1) != 0L) {
      // The title text comes from emptyMessage.
      TextViewBindingAdapter.setText(globalSearchTitle, str);
    }
    if ((l & 0xC2) != 0L) {
      headerLayout.setVisibility(i);
    }
    if ((l & 0xC4) != 0L) {
      // overlayView follows resultsVisibility.
      overlayView.setVisibility(k);
    }
    if ((l & 0xD0) != 0L) {
      // footerLayout, the view from slot 5, follows emptyVisibility.
      footerLayout.setVisibility(m);
    }
    if ((l & 0xE0) != 0L) {
      // resultsList follows the progress visibility value.
      resultsList.setVisibility(n);
    }
    if ((l & 0xC8) != 0L) {
      searchResultsList.setVisibility(i1);
    }
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      // Any unapplied bit counts as pending, including 0x80 before the first pass.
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
      // Plain assignment is enough, because the single 0x80 bit already selects every group.
      dirtyFlags_ = 128L;
    }
    requestRebind();
  }
  
  // Marks the matching dirty bit when an observed live data field changes.
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
  {
    // paramInt1 is the slot given to updateLiveDataRegistration, and slot n maps to bit 1 << n;
    // for example, slot 4 (emptyVisibility) sets 0x10.
    switch (paramInt1)
    {
    default: 
      // Unknown slots report no change, so no rebind is requested.
      return false;
    case 5: 
      paramObject = (MutableLiveData)paramObject;
      // Only field id 0 counts as a change; any other id returns false without touching the flags.
      if (paramInt2 != 0) {
        return false;
      }
      synchronized (this)
      {
        dirtyFlags_ |= 0x20;
        // Returning true lets the base class schedule the rebind that applies this bit.
        return true;
      }
    case 4: 
      paramObject = (MutableLiveData)paramObject;
      if (paramInt2 != 0) {
        return false;
      }
      synchronized (this)
      {
        dirtyFlags_ |= 0x10;
        return true;
      }
    case 3: 
      paramObject = (MutableLiveData)paramObject;
      if (paramInt2 != 0) {
        return false;
      }
      synchronized (this)
      {
        dirtyFlags_ |= 8L;
        return true;
      }
    case 2: 
      paramObject = (MutableLiveData)paramObject;
      if (paramInt2 != 0) {
        return false;
      }
      synchronized (this)
      {
        dirtyFlags_ |= 4L;
        return true;
      }
    case 1: 
      paramObject = (LiveData)paramObject;
      if (paramInt2 != 0) {
        return false;
      }
      synchronized (this)
      {
        dirtyFlags_ |= 2L;
        return true;
      }
    case 0: 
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
  }
  
  static
  {
    // mapBindings looks these keys up, and each value is the array slot its view lands in.
    viewIdMap.put(2131362480, 6);
    viewIdMap.put(2131362781, 7);
    viewIdMap.put(2131362369, 8);
    viewIdMap.put(2131362570, 9);
    viewIdMap.put(2131362189, 10);
    viewIdMap.put(2131362103, 11);
    viewIdMap.put(2131362476, 12);
    viewIdMap.put(2131362588, 13);
    viewIdMap.put(2131362589, 14);
  }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is accepted. The value is cast to GlobalSearchViewModel, so an
        // object of another type throws ClassCastException; any other id returns false.
        if (24 == variableId) {
            setViewModel((GlobalSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
