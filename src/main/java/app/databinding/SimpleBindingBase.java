/*
 * Forwards the component, root view and observable slot count unchanged to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleBindingBase
  extends ViewDataBinding
{
  public SimpleBindingBase(Object component, View paramView, int paramInt)
  {
    super(component, paramView, paramInt);
  }
}
