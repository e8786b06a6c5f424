/*
 * Abstract binding holding the title and subtitle TextViews of a section header; it declares no
 * variables, and the 0 passed to ViewDataBinding means it observes no fields.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SectionHeaderBinding extends ViewDataBinding {

    public final TextView titleView;
    public final TextView subtitleView;

    public SectionHeaderBinding(DataBindingComponent bindings, View root, TextView titleView, TextView subtitleView) {
        super(bindings, root, 0);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

}
