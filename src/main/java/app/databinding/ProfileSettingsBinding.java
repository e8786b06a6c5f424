package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.cloud.mobile.fiori.formcell.SwitchFormCell;
import com.sap.sac.settings.ProfileSettingsViewModel;

/**
 * View references for the profile settings screen: three switch rows plus labels and containers.
 * The view model is bound by subclasses.
 */
public abstract class ProfileSettingsBinding extends ViewDataBinding {

  public final ConstraintLayout firstContainer;

  public final SwitchFormCell defaultSettingsSwitchItem;

  public final TextView firstLabel;

  public final ConstraintLayout fourthContainer;

  public final TextView fifthLabel;

  public final TextView fourthLabel;

  public final ConstraintLayout selectDefaultFile;

  public final SwitchFormCell primarySwitchItem;

  public final TextView defaultSettingsHeader;

  public final ConstraintLayout thirdContainer;

  public final SwitchFormCell secondarySwitchItem;

  public final TextView thirdLabel;
  public ProfileSettingsViewModel mViewModel;
  public ProfileSettingsBinding(DataBindingComponent bindingComponent, View root, SwitchFormCell defaultSettingsSwitchItem, ConstraintLayout firstContainer, TextView firstLabel, SwitchFormCell primarySwitchItem, ConstraintLayout selectDefaultFile, TextView defaultSettingsHeader, TextView thirdLabel, ConstraintLayout thirdContainer, SwitchFormCell secondarySwitchItem, TextView fourthLabel, ConstraintLayout fourthContainer, TextView fifthLabel) {
    // 5 is the local field count passed to the base class.
    super(bindingComponent, root, 5);
    this.defaultSettingsSwitchItem = defaultSettingsSwitchItem;
    this.firstContainer = firstContainer;
    this.firstLabel = firstLabel;
    this.primarySwitchItem = primarySwitchItem;
    this.selectDefaultFile = selectDefaultFile;
    this.defaultSettingsHeader = defaultSettingsHeader;
    this.thirdLabel = thirdLabel;
    this.thirdContainer = thirdContainer;
    this.secondarySwitchItem = secondarySwitchItem;
    this.fourthLabel = fourthLabel;
    this.fourthContainer = fourthContainer;
    this.fifthLabel = fifthLabel;
  }
  /**
   * Implementations store the model for binding.
   */
  public abstract void setViewModel(ProfileSettingsViewModel viewModel);
  public ProfileSettingsViewModel getViewModel() {
      return mViewModel;
  }

  }
