/*
 * Abstract binding base holding an action button, a RecyclerView list and a toolbar, all set once
 * in the constructor, with no variables declared.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ListToolbarBinding extends ViewDataBinding {

    public final Button actionButton;

    public final RecyclerView listView;

    public final MaterialToolbar toolbar;

    public ListToolbarBinding(DataBindingComponent bindingComponent,
                              View root, Button actionButton, RecyclerView listView, MaterialToolbar toolbar) {
            // Passes zero local fields to the library constructor.
            super(bindingComponent, root, 0);
            this.actionButton = actionButton;
            this.listView = listView;
            this.toolbar = toolbar;
        }

}
