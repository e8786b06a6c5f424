/*
 * Abstract binding base that only forwards the binding component, root view and local field count
 * to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract  class AbstractEmptyBinding extends ViewDataBinding {

        public AbstractEmptyBinding(Object bindingComponent, View root, int localFieldCount
            ) {
            super(bindingComponent, root, localFieldCount);
        }
}
