/*
 * Concrete filter-screen binding that locates its own views. The public constructor walks the root
 * with mapBindings into a 27-slot array, and the private constructor casts chosen slots to the
 * view types the base class expects. It then clears the slot-0 view's tag, registers itself on the
 * root and schedules a first rebind. It declares no variables, so executeBindings only resets the
 * dirty bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;

public final class FilterChipsBinding extends FilterBinding {

    /**
     * Maps 26 fixed view ids to slot indices 1 through 26; slot 0 is not in this table.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363007, 1);
        sViewsWithIds.put(2131362309, 2);
        sViewsWithIds.put(2131362635, 3);
        sViewsWithIds.put(2131362634, 4);
        sViewsWithIds.put(2131362636, 5);
        sViewsWithIds.put(2131362637, 6);
        sViewsWithIds.put(2131362217, 7);
        sViewsWithIds.put(2131362845, 8);
        sViewsWithIds.put(2131362844, 9);
        sViewsWithIds.put(2131362847, 10);
        sViewsWithIds.put(2131362846, 11);
        sViewsWithIds.put(2131362218, 12);
        sViewsWithIds.put(2131362301, 13);
        sViewsWithIds.put(2131362300, 14);
        sViewsWithIds.put(2131362305, 15);
        sViewsWithIds.put(2131362314, 16);
        sViewsWithIds.put(2131362312, 17);
        sViewsWithIds.put(2131362219, 18);
        sViewsWithIds.put(2131362285, 19);
        sViewsWithIds.put(2131362283, 20);
        sViewsWithIds.put(2131362282, 21);
        sViewsWithIds.put(2131362280, 22);
        sViewsWithIds.put(2131362284, 23);
        sViewsWithIds.put(2131362281, 24);
        sViewsWithIds.put(2131362743, 25);
        sViewsWithIds.put(2131362742, 26);
    }


    public FilterChipsBinding(DataBindingComponent bindingComponent,
                                  View root) {
        // 27 slots equal the 26 id-mapped slots plus slot 0; no included layouts are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
    }

    private FilterChipsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // The slot choice fixes which view fills which base field; for example, slot 21
            // becomes tagGroup and slot 26 the apply button. A view of another type at any used
            // slot throws ClassCastException here.
            super(bindingComponent, root, (ChipGroup) bindings[21], (TextView) bindings[20], (TextView) bindings[19], (ChipGroup) bindings[14], (ChipGroup) bindings[4], (Button) bindings[26], (ChipGroup) bindings[9], (MaterialToolbar) bindings[1]);
            // This all-bits value is replaced by invalidateAll below, which assigns 0x4.
            mDirtyFlags = -1L;

            AppBarLayout layout = (AppBarLayout) bindings[0];
            // Clears the tag of the slot-0 view before the binding registers itself on the root.
            layout.setTag(null);

            setRootTag(root);
            invalidateAll();
        }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
