/*
 * Abstract binding that only exposes one ConstraintLayout container, with no variables and no
 * observed fields, since zero local fields are reserved.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleContainerBinding extends ViewDataBinding {

  public final ConstraintLayout container;
  public SimpleContainerBinding(DataBindingComponent bindingComponent, View root, ConstraintLayout container) {
    super(bindingComponent, root, 0);
    this.container = container;
  }
  }
