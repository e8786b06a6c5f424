/*
 * Abstract binding for a message layout that includes the button-and-text row as a nested binding
 * inside a container, with a message variable whose setter the implementation supplies.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class MessageBinding extends androidx.databinding.ViewDataBinding {

    public final ConstraintLayout containerLayout;
    public final ButtonTextBinding actionView;
    public String mMessage;
    public abstract void setMessage(String message);
    /**
     * Returns the last value stored in the field, which is null before any set.
     */
    public String getMessage() {
        return mMessage;
    }

    /** The included row under the name the offline screen reads it by. */
    public ButtonTextBinding getEmptyView() {
        return actionView;
    }


    public MessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View view,
                              ConstraintLayout containerLayout, ButtonTextBinding actionView) {
        // Reserves one observable local field.
        super(bindingComponent, view,  1);
        this.containerLayout = containerLayout;
        this.actionView = actionView;
    }

}
