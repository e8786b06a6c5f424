/*
 * Concrete binding with no variables and no bound expressions, so its dirty flags only record that
 * a rebind is pending, and executeBindings simply clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

public final class EmptyStateContentBinding extends EmptyStateBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps one view id to slot 1 of a binding array.
        sViewsWithIds.put(2131362970, 1);
    }

    public EmptyStateContentBinding(DataBindingComponent bindings, View root, FrameLayout frame, TextView emptyText) {
        super(bindings, root, frame, emptyText);
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only flag this class sets; mDirtyFlags starts at zero, so nothing
                // is pending before this call.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to push to the views, so clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any variableId without storing the value.
        boolean variableSet = true;
        return variableSet;
    }
}
