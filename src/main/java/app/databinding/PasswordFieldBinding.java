/*
 * Abstract binding base holding a root LinearLayout and the bound DisablePasswordViewModel;
 * subclasses implement setItem, and getItem returns the stored field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.sac.apppassword.DisablePasswordViewModel;

abstract public class PasswordFieldBinding extends ViewDataBinding {

    public com.sap.sac.apppassword.DisablePasswordViewModel mItem;

    public final LinearLayout rootLayout;

    public PasswordFieldBinding(DataBindingComponent bindingComponent,
                                   View root, LinearLayout rootLayout) {
            // Reserves three local field slots in the library base for subclasses to register
            // observables in.
            super(bindingComponent, root, 3);
            this.rootLayout = rootLayout;
        }
    public abstract void setItem(DisablePasswordViewModel value);
    public DisablePasswordViewModel getItem() {
        return mItem;
    }
}
