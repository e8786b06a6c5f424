/*
 * Abstract binding for a set-password layout that holds two buttons, two text inputs and four
 * labels, bound to a SetPasswordViewModel whose setter a subclass supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.sac.apppassword.SetPasswordViewModel;

public abstract class SetPasswordBinding extends ViewDataBinding {

  public final Button firstButton;

  public final Button secondButton;

  public final EditText firstInput;

  public final EditText secondInput;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  public final TextView fourthLabel;
  /**
   * Shown on screen only after a subclass's setViewModel rebinds; assigning it directly refreshes
   * nothing.
   */
  public SetPasswordViewModel mViewModel;
  /**
   * Views are assigned in parameter order; several share a type, so swapped arguments compile
   * silently.
   */
  public SetPasswordBinding(DataBindingComponent bindingComponent, View root, Button firstButton, Button secondButton, EditText firstInput, EditText secondInput, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel) {
    // Reserves five local field ids for observables a subclass may register.
    super(bindingComponent, root, 5);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
  }
  public abstract void setViewModel(SetPasswordViewModel viewModel);
  public SetPasswordViewModel getViewModel() {
      return mViewModel;
  }

  }
