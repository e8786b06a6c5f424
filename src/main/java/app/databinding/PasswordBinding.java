/*
 * Abstract binding for a password form: password and repeat fields, a new-password field, error
 * text views, a content layout and a group, plus a view-model variable. The implementation
 * supplies setViewModel, and getViewModel returns the public field. The static inflate method
 * creates the concrete binding from its layout through the library.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.sap.sac.apppassword.PasswordSettingViewModel2;

public abstract class PasswordBinding extends androidx.databinding.ViewDataBinding {
    public final EditText passwordField;
    public final EditText repeatPasswordField;
    public final Group passwordGroup;

    public abstract void setViewModel(PasswordSettingViewModel2 passwordSettingViewModel);
    public PasswordSettingViewModel2 getViewModel() {
        return mViewModel;
    }

    /**
     * getViewModel reads this field directly; it is null until a model is set.
     */
    public PasswordSettingViewModel2 mViewModel;
    public final LinearLayout contentLayout;
    public final EditText newPasswordField;
    public final TextView errorMessage;
    public final TextView errorView;

    public PasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, EditText passwordField,
                           EditText repeatPassword, Group passwordGroup,
                           LinearLayout contentLayout, EditText newPassword, TextView errorMessage,
                           TextView errorView) {
        // Reserves ten observable local fields for the implementation to register LiveData or
        // observables against.
        super(bindingComponent, view, 10);
        this.passwordField = passwordField;
        this.repeatPasswordField = repeatPassword;
        this.passwordGroup = passwordGroup;
        this.contentLayout = contentLayout;
        this.newPasswordField = newPassword;
        this.errorMessage = errorMessage;
        this.errorView = errorView;
    }

    public static PasswordBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the library's default binding component; when attachToRoot is true, the inflated
        // layout is added to root.
        return androidx.databinding.ViewDataBinding.<PasswordBinding>inflateInternal(inflater, 2131558472, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
