/*
 * Minimal binding for the check box layout: it binds no variables, so executing bindings only
 * clears the dirty state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.DataBindingComponent;

public final class CheckBoxItemBindingImpl extends CheckBoxItemBinding {
    public long dirtyFlags;

    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(2131362107, 1);
    }

    /**
     * Takes the check box ready-made instead of mapping the view tree, and neither sets dirtyFlags
     * nor calls invalidateAll, so hasPendingBindings stays false until invalidateAll runs.
     */
    public CheckBoxItemBindingImpl(DataBindingComponent bindingComponent, View root, CheckBox checkBox) {
        super(bindingComponent, root, checkBox);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
