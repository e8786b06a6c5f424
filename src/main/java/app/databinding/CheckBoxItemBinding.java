/*
 * Base binding that exposes a single check box as a final field; it declares no bindable variables
 * and passes zero observed local fields to the library.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxItemBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;
    public final CheckBox checkBox;

    public CheckBoxItemBinding(DataBindingComponent _bindingComponent, View _root, CheckBox checkBox) {
        super(_bindingComponent, _root, 0);
        this.checkBox = checkBox;
    }
}
