/*
 * Declares the data binding for an app-password screen. It holds final references to the login and
 * cancel buttons, the icon, the password field and three text views, plus the view model the
 * layout reads. A concrete subclass implements setViewModel, which stores into mViewModel, and
 * getViewModel returns that field. inflate builds an instance from a fixed layout resource through
 * the default binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.sac.apppassword.AppPasswordViewModel;

public abstract class AbstractAppPasswordBinding extends ViewDataBinding {
    public final Button loginButton;

    public final Button cancelButton;

    public final ImageView passwordIcon;

    public final EditText passwordField;

    public final TextView titleText;

    public final TextView messageText;

    public final TextView hintText;

    /**
     * Null until a subclass's setViewModel stores one; getViewModel returns whatever is held here.
     */
    public AppPasswordViewModel mViewModel;

    public AbstractAppPasswordBinding(DataBindingComponent _bindingComponent, View _root
        , Button loginButton, Button cancelButton, ImageView passwordIcon, EditText passwordField
        , TextView titleText, TextView messageText, TextView hintText) {
        // The 4 tells the base binding how many observable fields the generated subclass may
        // register listeners for.
        super(_bindingComponent, _root, 4);
        this.loginButton = loginButton;
        this.cancelButton = cancelButton;
        this.passwordIcon = passwordIcon;
        this.passwordField = passwordField;
        this.titleText = titleText;
        this.messageText = messageText;
        this.hintText = hintText;
    }

    public abstract void setViewModel(AppPasswordViewModel viewModel);
    public AppPasswordViewModel getViewModel() {
        return mViewModel;
    }

    public static AbstractAppPasswordBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the inflated view is only given layout parameters from root, and
        // the caller must add it to a parent itself.
        return ViewDataBinding.<AbstractAppPasswordBinding>inflateInternal(inflater, 2131558521, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
