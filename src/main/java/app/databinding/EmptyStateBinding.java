/*
 * Abstract data-binding holder for a layout made of a FrameLayout and a TextView, kept as final
 * public fields, with a static inflate that builds the concrete binding through the library.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class EmptyStateBinding extends ViewDataBinding {

    public final FrameLayout frame;
    public final TextView emptyText;
    /**
     * Handed to the ViewDataBinding constructor as its count of observed local fields, so zero
     * means this binding observes nothing.
     */
    public static final int ROOT_TAG_INDEX = 0;

    public EmptyStateBinding(DataBindingComponent bindings, View root, FrameLayout frame, TextView emptyText) {
        super(bindings, root, ROOT_TAG_INDEX);
        this.frame = frame;
        this.emptyText = emptyText;
    }

    public static EmptyStateBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the library's default DataBindingComponent; attachToRoot decides whether the
        // inflated view is added to root.
        return ViewDataBinding.<EmptyStateBinding>inflateInternal(inflater, 2131558469, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
