package app.databinding;

import android.view.View;

import androidx.databinding.l_2;

import com.sap.sac.settings.ProfileSettingsViewModel;

/**
 * Profile binding that takes a plain Object as the binding component and leaves the field count to
 * the caller.
 */
public abstract class ProfileViewBinding extends l_2 {
  public ProfileSettingsViewModel mViewModel;
  public ProfileViewBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
  public abstract void setViewModel(ProfileSettingsViewModel viewModel);
}
