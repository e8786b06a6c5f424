/*
 * Declares the data binding for a sign-in form with username, password and server fields, a submit
 * button, a floating action button and an included toolbar layout binding. Subclasses store the
 * view model and subtitle into mViewModel and mSubtitle from their setters and schedule a rebind.
 * The getters only read those fields, so they return null until the matching setter has run.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sap.sac.connection.ui.BasicAuthViewModel;

public abstract class AbstractBasicAuthBinding extends ViewDataBinding {
    public final ConstraintLayout container;

    public final Button submitButton;

    public final FloatingActionButton fab;

    /**
     * A nested binding, not a view; subclasses forward lifecycle owner, invalidation and execution
     * to it.
     */
    public final ButtonTextBinding toolbarLayout;

    public final EditText usernameField;

    public final EditText passwordField;

    public final EditText serverField;

    public BasicAuthViewModel mViewModel;

    public String mSubtitle;

    public AbstractBasicAuthBinding(DataBindingComponent _bindingComponent, View _root
        , ConstraintLayout container, Button submitButton, FloatingActionButton fab
        , ButtonTextBinding toolbarLayout, EditText usernameField, EditText passwordField
        , EditText serverField) {
        // Reserves three observable slots; BasicAuthBindingImpl uses slot 0 for the toolbar
        // binding and slots 1 and 2 for two LiveData values.
        super(_bindingComponent, _root, 3);
        this.container = container;
        this.submitButton = submitButton;
        this.fab = fab;
        this.toolbarLayout = toolbarLayout;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.serverField = serverField;
    }

    public abstract void setViewModel(BasicAuthViewModel viewModel);
    public BasicAuthViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setSubtitle(String subtitle);
    public String getSubtitle() {
        return mSubtitle;
    }

}
