/*
 * Abstract binding for a profile settings layout of three switch cells, four containers and five
 * labels, bound to a ProfileSettingsViewModel; a subclass supplies the setter and the bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.cloud.mobile.fiori.formcell.SwitchFormCell;
import com.sap.sac.settings.ProfileSettingsViewModel;

public abstract class ProfileSettingsBinding extends ViewDataBinding {

  public final ConstraintLayout firstContainer;

  public final SwitchFormCell firstSwitch;

  public final TextView firstLabel;

  public final ConstraintLayout fourthContainer;

  public final TextView fifthLabel;

  public final TextView fourthLabel;

  public final ConstraintLayout secondContainer;

  public final SwitchFormCell secondSwitch;

  public final TextView secondLabel;

  public final ConstraintLayout thirdContainer;

  public final SwitchFormCell thirdSwitch;

  public final TextView thirdLabel;
  /**
   * Changed through a subclass's setViewModel; assigning it directly does not update the views.
   */
  public ProfileSettingsViewModel mViewModel;
  /**
   * The parameter order differs from the field order, so callers must pass views in exactly this
   * sequence; mixing up arguments of the same type compiles but binds the wrong views.
   */
  public ProfileSettingsBinding(DataBindingComponent bindingComponent, View root, SwitchFormCell firstSwitch, ConstraintLayout firstContainer, TextView firstLabel, SwitchFormCell secondSwitch, ConstraintLayout secondContainer, TextView secondLabel, TextView thirdLabel, ConstraintLayout thirdContainer, SwitchFormCell thirdSwitch, TextView fourthLabel, ConstraintLayout fourthContainer, TextView fifthLabel) {
    // Reserves five local field ids for observables a subclass registers.
    super(bindingComponent, root, 5);
    this.firstSwitch = firstSwitch;
    this.firstContainer = firstContainer;
    this.firstLabel = firstLabel;
    this.secondSwitch = secondSwitch;
    this.secondContainer = secondContainer;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.thirdContainer = thirdContainer;
    this.thirdSwitch = thirdSwitch;
    this.fourthLabel = fourthLabel;
    this.fourthContainer = fourthContainer;
    this.fifthLabel = fifthLabel;
  }
  public abstract void setViewModel(ProfileSettingsViewModel viewModel);
  public ProfileSettingsViewModel getViewModel() {
      return mViewModel;
  }

  }
