/*
 * Abstract binding that holds the views of a screen with a toolbar, a chip group, a list, an
 * action button and an empty-state text, all final and assigned once from the constructor's
 * arguments.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;

public abstract class ChipListBinding extends androidx.databinding.ViewDataBinding {
    public final RecyclerView recyclerView;
    public final ChipGroup chipGroup;
    public final Button actionButton;
    public final TextView emptyView;
    public final MaterialToolbar toolbar;

    public ChipListBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, RecyclerView recycler,
                       ChipGroup chipGroup, Button actionButton, TextView emptyView,
                       MaterialToolbar toolbar) {
        // Passes zero observable local fields, so no LiveData or observable object is tracked.
        super(bindingComponent, view,  0);
        this.recyclerView = recycler;
        this.chipGroup = chipGroup;
        this.actionButton = actionButton;
        this.emptyView = emptyView;
        this.toolbar = toolbar;
    }

}
