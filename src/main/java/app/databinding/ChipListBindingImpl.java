/*
 * Concrete binding that finds its views by walking the inflated tree, then keeps only a dirty
 * bitmask because it binds no variables. The public constructor calls mapBindings to fill fourteen
 * slots. The private constructor casts selected slots to the parent's fields, tags the root, and
 * calls invalidateAll so that a first binding pass is scheduled.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;

public final class ChipListBindingImpl extends ChipListBinding {

    public static final SparseIntArray viewIdsMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdsMap = sparseIntArray;
        // Each entry maps a view id to a slot from 1 to 13; slot 0 holds the root.
        sparseIntArray.put(2131363007, 1);
        sparseIntArray.put(2131362309, 2);
        sparseIntArray.put(2131362845, 3);
        sparseIntArray.put(2131362182, 4);
        sparseIntArray.put(2131362717, 5);
        sparseIntArray.put(2131362544, 6);
        sparseIntArray.put(2131362636, 7);
        sparseIntArray.put(2131362637, 8);
        sparseIntArray.put(2131362217, 9);
        sparseIntArray.put(2131362966, 10);
        sparseIntArray.put(2131362074, 11);
        sparseIntArray.put(2131362743, 12);
        sparseIntArray.put(2131362742, 13);
    }

    public long dirtyFlags;

    public ChipListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Fourteen slots cover the root plus the thirteen mapped ids; no layouts are included,
        // hence the null.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 14, null, viewIdsMap));
    }

    private ChipListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Only five of the mapped slots become fields; the other views are found but not kept.
        super(bindingComponent,           view,  (RecyclerView) bindings[11], (ChipGroup) bindings[4], (Button) bindings[13],
                (TextView) bindings[10], (MaterialToolbar) bindings[1]
        );
        // All bits are set until the invalidateAll below replaces them with 2.
        dirtyFlags = -1L;
        ((AppBarLayout) bindings[0]).setTag(null);
        // Associates this binding with its root view, so the library can find the binding from the
        // view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;

    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
