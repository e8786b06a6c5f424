/*
 * Abstract binding for a password settings screen: email, confirm and hint fields, two switch form
 * cells, status and error text views, containers, option columns and a group, plus a view-model
 * variable. All views are final and set once from the constructor. setViewModel is left to the
 * implementation, while getViewModel returns the public field.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.sap.cloud.mobile.fiori.formcell.SwitchFormCell;
import com.sap.sac.apppassword.PasswordSettingViewModel;

public abstract class PasswordSettingBinding extends androidx.databinding.ViewDataBinding {
    public final EditText emailField;
    /**
     * A constraint Group shows or hides all of its referenced views together through this one
     * field.
     */
    public final Group passwordGroup;
    public final ConstraintLayout nameContainer;
    public final ConstraintLayout detailsContainer;
    public final LinearLayout leftOptions;
    public final LinearLayout rightOptions;
    public final EditText confirmField;
    public final SwitchFormCell firstSwitch;
    public final SwitchFormCell secondSwitch;
    public final TextView statusView;
    public final EditText hintField;
    public final TextView errorView;
    public abstract void setViewModel(PasswordSettingViewModel passwordSettingViewModel);
    public PasswordSettingViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Null until set; getViewModel returns it as is.
     */
    public PasswordSettingViewModel mViewModel;

    public PasswordSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, EditText emailField,
                    Group passwordGroup, ConstraintLayout nameContainer,
                    ConstraintLayout detailsContainer, LinearLayout leftOptions,
                    LinearLayout rightOptions, EditText confirmField,
                    SwitchFormCell firstSwitch, SwitchFormCell secondSwitch,
                    TextView statusView, EditText hintField, TextView errorView) {
        // Reserves twelve observable local fields for the implementation to register LiveData or
        // observables against.
        super(bindingComponent, view,  12);
        this.emailField = emailField;
        this.passwordGroup = passwordGroup;
        this.nameContainer = nameContainer;
        this.detailsContainer = detailsContainer;
        this.leftOptions = leftOptions;
        this.rightOptions = rightOptions;
        this.confirmField = confirmField;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.statusView = statusView;
        this.hintField = hintField;
        this.errorView = errorView;
    }
}
