/*
 * Concrete binding that finds its views through mapBindings into an eight-slot array and passes
 * four cast slots to DialogButtonsBinding. It then clears the slot-0 layout's tag, registers on
 * the root and schedules a first rebind. With no variables, executeBindings only resets the dirty
 * bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public final class ScrollFormBinding extends DialogButtonsBinding {

    /**
     * Fixed view ids paired with slots 1 through 7; slot 0 is the ConstraintLayout cast below.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362492, 1);
        sViewsWithIds.put(2131362776, 2);
        sViewsWithIds.put(2131362255, 3);
        sViewsWithIds.put(2131362812, 4);
        sViewsWithIds.put(2131362015, 5);
        sViewsWithIds.put(2131362044, 6);
        sViewsWithIds.put(2131362042, 7);
    }


    public ScrollFormBinding(DataBindingComponent bindingComponent,
                             View root) {
        // Eight slots: seven mapped ids plus slot 0, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ScrollFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Slots 5, 7, 6 and 3 feed the base constructor in that order; a view of another type
            // throws ClassCastException.
            super(bindingComponent, root, (ConstraintLayout) bindings[5], (Button) bindings[7], (Button) bindings[6], (TextView) bindings[3]);
            // Overwritten by invalidateAll at the end of the constructor, which assigns 0x1.
            mDirtyFlags = -1L;

            ConstraintLayout layout = (ConstraintLayout) bindings[0];
            layout.setTag(null);

            setRootTag(root);
            invalidateAll();
        }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // invalidateAll is the only method here that sets a bit.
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
