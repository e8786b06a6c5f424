package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;
import androidx.databinding.l_2;

/**
 * A single ConstraintLayout container with no bound fields.
 */
public abstract class SimpleContainerBinding extends l_2 {

  public final ConstraintLayout container;
  public SimpleContainerBinding(e_2 bindingComponent, View root, ConstraintLayout container) {
    super(bindingComponent, root, 0);
    this.container = container;
  }
  }
