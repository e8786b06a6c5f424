/*
 * Concrete list-with-toolbar binding. The public constructor maps the root into five slots, and
 * the private one casts slots 4, 2 and 1 to the button, list and toolbar for ListToolbarBinding.
 * It then clears the slot-0 AppBarLayout's tag, registers on the root and schedules a first
 * rebind. With no variables, it only sets and clears one dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarListBinding extends ListToolbarBinding {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;
    static {
        sViewsWithIds = new SparseIntArray();
        // Four fixed view ids paired with slots 1 through 4; slot 0 is the AppBarLayout cast
        // below.
        sViewsWithIds.put(2131363007, 1);
        sViewsWithIds.put(2131362731, 2);
        sViewsWithIds.put(2131362449, 3);
        sViewsWithIds.put(2131362050, 4);
    }


    public ToolbarListBinding(DataBindingComponent bindingComponent,
                              View root) {
        // Five slots: four mapped ids plus slot 0, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ToolbarListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // A view of an unexpected type at slot 4, 2 or 1 throws ClassCastException during
            // construction.
            super(bindingComponent, root, (Button) bindings[4], (RecyclerView) bindings[2], (MaterialToolbar) bindings[1]);
            // Overwritten by invalidateAll at the end of the constructor, which assigns 0x1.
            mDirtyFlags = -1L;

            AppBarLayout layout = (AppBarLayout) bindings[0];
            layout.setTag(null);

            setRootTag(root);
            invalidateAll();
        }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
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
        // Nothing depends on the flags, so they are only reset, which ends the pending state that
        // hasPendingBindings reports.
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
