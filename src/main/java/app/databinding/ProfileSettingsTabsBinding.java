/*
 * Keeps four radio buttons in step with a ProfileSettingsViewModel and turns their clicks back
 * into tab changes. executeBindings checks the button that matches the tabSelection value, enables
 * the catalog button from isTablet, and attaches the four click listeners. Each ClickListener
 * carries an id that onClick maps to setTab with the matching TabType. Bits 0x1 and 0x2 mark
 * changes to tabSelection and isTablet, 0x4 a new view model and 0x8 invalidateAll, all set and
 * taken under the object's lock.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.scheduling.timeout.BindingAdapters;
import app.settings.ClickListener;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.sap.sac.settings.ProfileSettingsViewModel;
import com.sap.sac.settings.TabType;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

public final class ProfileSettingsTabsBinding
  extends ProfileViewBinding
  implements ClickListener.Listener
{
  /**
   * Each listener is created once with its own callback id and reports back to this binding's
   * onClick.
   */
  public final ClickListener adminListener_;
  public final ClickListener catalogListener_;
  public final ClickListener filesListener_;
  public final ClickListener homeListener_;
  public long dirtyFlags_ = -1L;
  public final MaterialRadioButton adminRadio;
  public final MaterialRadioButton catalogRadio;
  public final MaterialRadioButton filesRadio;
  public final MaterialRadioButton homeRadio;
  
  public ProfileSettingsTabsBinding(DataBindingComponent paramDataBindingComponent, View paramView)
  {
    // Two observable slots are reserved: 0 for tabSelection and 1 for isTablet.
    super(paramDataBindingComponent, paramView, 2);
    // No viewIdMap is passed, so only the five tagged views are mapped: the ScrollView root at 0
    // and the radios at 1 to 4.
    Object[] localObject = mapBindings(paramDataBindingComponent, paramView, 5, null, null);
    ((ScrollView)localObject[0]).setTag(null);
    homeRadio = ((MaterialRadioButton)localObject[1]);
    homeRadio.setTag(null);
    catalogRadio = ((MaterialRadioButton)localObject[2]);
    catalogRadio.setTag(null);
    filesRadio = ((MaterialRadioButton)localObject[3]);
    filesRadio.setTag(null);
    adminRadio = ((MaterialRadioButton)localObject[4]);
    adminRadio.setTag(null);
    setRootTag(paramView);
    // The listeners are built before invalidateAll, so they exist when the first pass attaches
    // them.
    adminListener_ = new ClickListener(this, 4);
    catalogListener_ = new ClickListener(this, 2);
    filesListener_ = new ClickListener(this, 3);
    homeListener_ = new ClickListener(this, 1);
    invalidateAll();
  }
  
  @Override
  public final void setViewModel(ProfileSettingsViewModel paramProfileSettingsViewModel)
  {
    mViewModel = paramProfileSettingsViewModel;
    synchronized (this)
    {
      // 0x4 is in both the checked and enabled masks but not in 0x8, so a new view model does not
      // reattach listeners.
      dirtyFlags_ |= 4L;
    }
    notifyPropertyChanged(24);
    requestRebind();
  }
  
  // Callback ids: 1 = home, 2 = catalog, 3 = files, 4 = admin default.
  @Override
  public final void onClick(View paramView, int paramInt)
  {
    // Each branch reads mViewModel once and does nothing when it is null, so clicks before a view
    // model is set are dropped; an unknown id is ignored too.
    if (paramInt != 1)
    {
      if (paramInt != 2)
      {
        if (paramInt != 3)
        {
          if (paramInt == 4)
          {
            ProfileSettingsViewModel localViewModel = mViewModel;
            if (localViewModel != null) {
              localViewModel.setTab(TabType.AdminDefault);
            }
          }
        }
        else
        {
          ProfileSettingsViewModel localViewModel = mViewModel;
          if (localViewModel != null) {
            localViewModel.setTab(TabType.Files);
          }
        }
      }
      else
      {
        ProfileSettingsViewModel localViewModel = mViewModel;
        if (localViewModel != null) {
          localViewModel.setTab(TabType.Catalog);
        }
      }
    }
    else
    {
      ProfileSettingsViewModel localViewModel = mViewModel;
      if (localViewModel != null) {
        localViewModel.setTab(TabType.Home);
      }
    }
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
    ProfileSettingsViewModel localProfileSettingsViewModel = mViewModel;
    boolean adminChecked;
    boolean filesChecked;
    boolean catalogEnabled;
    boolean catalogChecked;
    boolean homeChecked;
    // 0xF is the union of the four bits.
    if ((l & 0xF) != 0L)
    {
      // 0xD means tabSelection, view model or invalidateAll.
      if ((l & 0xD) != 0L)
      {
        MutableLiveData<TabType> tabSelection;
        if (localProfileSettingsViewModel != null) {
          tabSelection = localProfileSettingsViewModel.tabSelection;
        } else {
          tabSelection = null;
        }
        updateLiveDataRegistration(0, tabSelection);
        TabType selectedTab;
        if (tabSelection != null) {
          selectedTab = tabSelection.getValue();
        } else {
          selectedTab = null;
        }
        // At most one flag is true. TabType.Files checks only filesRadio, while null or a value
        // matching none of the four leaves all four unchecked.
        homeChecked = TabType.Home == selectedTab;
        adminChecked = TabType.AdminDefault == selectedTab;
        catalogChecked = TabType.Catalog == selectedTab;
        filesChecked = TabType.Files == selectedTab;
      }
      else
      {
        filesChecked = false;
        catalogChecked = false;
        homeChecked = false;
        adminChecked = false;
      }
      // 0xE means isTablet, view model or invalidateAll.
      if ((l & 0xE) != 0L)
      {
        MutableLiveData<Boolean> tabletState;
        if (localProfileSettingsViewModel != null) {
          tabletState = localProfileSettingsViewModel.isTablet;
        } else {
          tabletState = null;
        }
        updateLiveDataRegistration(1, tabletState);
        Boolean tabletValue;
        if (tabletState != null) {
          tabletValue = tabletState.getValue();
        } else {
          tabletValue = null;
        }
        // A null Boolean, from a missing view model or an unset value, gives false for the catalog
        // button.
        if (tabletValue != null) {
          catalogEnabled = tabletValue;
        } else {
          catalogEnabled = false;
        }
      }
      else
      {
        catalogEnabled = false;
      }
    }
    else
    {
      catalogChecked = false;
      filesChecked = false;
      homeChecked = false;
      catalogEnabled = false;
      adminChecked = false;
    }
    // All four radios are written together, so a tab switch unchecks the old one in the same pass.
    if ((l & 0xD) != 0L)
    {
      CompoundButtonBindingAdapter.setChecked(homeRadio, homeChecked);
      CompoundButtonBindingAdapter.setChecked(catalogRadio, catalogChecked);
      CompoundButtonBindingAdapter.setChecked(filesRadio, filesChecked);
      CompoundButtonBindingAdapter.setChecked(adminRadio, adminChecked);
    }
    // Bit 0x8 is set only by invalidateAll, so listeners are attached on the first pass and again
    // after each later invalidateAll.
    if ((l & 0x8) != 0L)
    {
      homeRadio.setOnClickListener(homeListener_);
      catalogRadio.setOnClickListener(catalogListener_);
      filesRadio.setOnClickListener(filesListener_);
      adminRadio.setOnClickListener(adminListener_);
    }
    if ((l & 0xE) != 0L) {
      // The enabled state is passed to the BindingAdapters helper rather than set on the view
      // here.
      BindingAdapters.setEnabled(catalogRadio, catalogEnabled);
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
      // 0x8 alone selects every group, including the listener attachment.
      dirtyFlags_ = 8L;
    }
    requestRebind();
  }
  
  // Marks the matching dirty bit when an observed live data field changes.
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
  {
    // Slot 0 (tabSelection) sets 0x1 and slot 1 (isTablet) sets 0x2; other slots, or field ids
    // other than 0, return false.
    if (paramInt1 != 0)
    {
      if (paramInt1 != 1) {
        return false;
      }
      paramObject = (MutableLiveData)paramObject;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 24 is accepted and cast to ProfileSettingsViewModel; other ids return false.
        if (24 == variableId) {
            setViewModel((ProfileSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
