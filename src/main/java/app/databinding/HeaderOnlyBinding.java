/*
 * Concrete binding for a layout with no bound expressions or variables, so dirty-flag bookkeeping
 * is its only state: invalidateAll marks it dirty and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class HeaderOnlyBinding extends SimpleBindingBase {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Two view ids mapped to indices 1 and 2, filled once when the class loads.
        sViewsWithIds.put(2131362060, 1);
        sViewsWithIds.put(2131362403, 2);
    }
    public  long mDirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Setting bit 0x2 makes hasPendingBindings return true until executeBindings
                // resets the flags to zero.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public HeaderOnlyBinding(java.lang.Object componentRoot,
            View root, int localFieldCount) {
        super(componentRoot, root, localFieldCount);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Every variable id is accepted and reported as set, yet the value is never stored.
        boolean variableSet = true;
        return variableSet;
    }
}
