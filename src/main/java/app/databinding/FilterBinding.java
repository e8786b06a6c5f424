/*
 * Abstract binding base for a filter screen. It holds fixed references to a toolbar, a title and a
 * subtitle, four chip groups and an apply button, all assigned once in the constructor, and
 * declares no variables or binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;

abstract public class  FilterBinding extends ViewDataBinding {


    public FilterBinding(DataBindingComponent bindingComponent,
                         View root, ChipGroup tagGroup, TextView titleView, TextView subtitleView, ChipGroup sortGroup, ChipGroup filterGroup, Button applyButton, ChipGroup categoryGroup, MaterialToolbar toolbar) {
            // Passes zero local fields, so no observable fields are tracked.
            super(bindingComponent, root, 0);
            // Parameter order differs from field declaration order, so subclasses must pass views
            // in parameter order.
            this.tagGroup = tagGroup;
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.sortGroup = sortGroup;
            this.filterGroup = filterGroup;
            this.applyButton = applyButton;
            this.categoryGroup = categoryGroup;
            this.toolbar = toolbar;
        }


    public final ChipGroup tagGroup;

    public final TextView titleView;

    public final TextView subtitleView;

    public final ChipGroup sortGroup;

    public final ChipGroup filterGroup;

    public final Button applyButton;

    public final ChipGroup categoryGroup;

    public final MaterialToolbar toolbar;

}
