/*
 * Concrete binding with no variables. invalidateAll sets a dirty bit and schedules a rebind, and
 * executeBindings only clears the bits. hasPendingBindings therefore reports true only between
 * those two calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class EmptyStateBinding2 extends AbstractEmptyBinding {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;
    static {
        sViewsWithIds = new SparseIntArray();
        // Static table of fixed view ids paired with slot indices 1 through 5, filled once at
        // class load.
        sViewsWithIds.put(2131362699, 1);
        sViewsWithIds.put(2131363007, 2);
        sViewsWithIds.put(2131362215, 3);
        sViewsWithIds.put(2131362242, 4);
        sViewsWithIds.put(2131363058, 5);
    }


    public EmptyStateBinding2(Object bindingComponent,
                              View root, int localFieldCount) {
            super(bindingComponent, root, localFieldCount);
        }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // invalidateAll is the only method here that sets a bit, and it sets 0x1.
                mDirtyFlags = 0x1L;
        }
            requestRebind();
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
        public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

    @Override
    public final void executeBindings() {
        // Nothing is bound here; the lock only guards the reset of the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
