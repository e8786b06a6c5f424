/*
 * Concrete section header binding with no expressions. The constructor maps a three-slot view
 * array, clears the root's tag, tags the root with this binding and marks a rebind pending;
 * executeBindings only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class SectionHeaderContentBinding extends SectionHeaderBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the two text view ids to slots 1 and 2; slot 0 holds the root ConstraintLayout.
        sViewsWithIds.put(2131362437, 1);
        sViewsWithIds.put(2131362979, 2);
    }

    public SectionHeaderContentBinding(DataBindingComponent bindings, View root) {
        // The array has 3 slots: the root at 0 and the two text views at 1 and 2.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 3, null, sViewsWithIds));
    }

    private SectionHeaderContentBinding(DataBindingComponent bindings, View root, Object[] bindings1) {
        super(bindings, root, (TextView) bindings1[1], (TextView) bindings1[2]);
        ((ConstraintLayout) bindings1[0]).setTag(null);
        this.setRootTag(root);
        // Turns the all-ones initial flags into 0x1, so hasPendingBindings stays true until the
        // first executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            // There are no expressions to apply, so clearing the flags completes the rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any variableId without storing anything.
        boolean variableSet = true;
        return variableSet;
    }
}
