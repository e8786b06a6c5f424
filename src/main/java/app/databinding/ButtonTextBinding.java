/*
 * Abstract binding for a row with a button, an icon and a title, plus two variables, a label and a
 * hidden flag, whose setters the implementation supplies. The getters return the last value stored
 * in the public fields, and two extra accessors expose the button and the root view.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ButtonTextBinding extends androidx.databinding.ViewDataBinding {
    public final Button actionButton;
    public final ImageView iconView;
    public final TextView titleView;
    public String mLabel;
    public Boolean mHidden;
    public abstract void setLabel(String str);
    public String getLabel() {
        return mLabel;
    }
    public abstract void setHidden(Boolean hidden);
    public Boolean getHidden() {
        return mHidden;
    }

    /** The row's button and its root under the names the offline screen reads them by. */
    public Button getTryAgainBtn() {
        return actionButton;
    }

    public View getEmptyStateContainer() {
        return getRoot();
    }

    public ButtonTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View view,
                              Button actionButton, ImageView iconView, TextView titleView) {
        // No observable local fields are reserved, so only the setters mark this binding dirty.
        super(bindingComponent, view,  0);
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.titleView = titleView;
    }

}
