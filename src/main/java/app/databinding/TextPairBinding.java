/*
 * Abstract binding for a layout with two labels and no variables or observed fields, with a static
 * inflate helper.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {

  public static final int NO_INCLUDE_ID;

  public final TextView firstLabel;

  public final TextView secondLabel;

  static {
    NO_INCLUDE_ID = 0;
  }

  public TextPairBinding(DataBindingComponent bindingComponent, View root, TextView firstLabel, TextView secondLabel) {
    super(bindingComponent, root, 0);
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }
  

    public static TextPairBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Inflates by layout id with the default component and casts the result to this type.
        return ViewDataBinding.<TextPairBinding>inflateInternal(inflater, 2131558464, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
