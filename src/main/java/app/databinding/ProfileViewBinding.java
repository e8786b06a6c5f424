/*
 * Abstract binding with only a ProfileSettingsViewModel variable and no view fields; the binding
 * component is taken as an Object, and the local field count is passed straight to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sap.sac.settings.ProfileSettingsViewModel;

public abstract class ProfileViewBinding extends ViewDataBinding {
  public ProfileSettingsViewModel mViewModel;
  public ProfileViewBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
  public abstract void setViewModel(ProfileSettingsViewModel viewModel);
  public ProfileSettingsViewModel getViewModel() {
      return mViewModel;
  }
}
