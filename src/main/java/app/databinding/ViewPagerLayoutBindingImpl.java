/*
 * Binding for a pager screen with a view pager, two buttons and a navigation layout, holding no
 * variables or observed values. It only keeps the dirty-flag bookkeeping the data binding runtime
 * expects: invalidateAll marks it dirty and requests a rebind, executeBindings clears the flag,
 * and hasPendingBindings reports whether the flag is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.sap.epm.fpa.R;

public final class ViewPagerLayoutBindingImpl extends MainPagerBaseBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.corner_navigation_layout, 1);
        sViewsWithIds.put(R.id.navigation_view_pager, 2);
        sViewsWithIds.put(R.id.rightGuide, 3);
        sViewsWithIds.put(R.id.fabConnect, 4);
        sViewsWithIds.put(R.id.leftGuide, 5);
    }
    public ViewPagerLayoutBindingImpl(DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout
        , ViewPager2 viewPager, Button firstButton, Button secondButton, LinearLayout navigationLayout) {
        super(bindingComponent, root, rootLayout, viewPager, firstButton, secondButton, navigationLayout);
    }
    /**
     * Zero by default, so a new instance reports no pending bindings until invalidateAll is
     * called.
     */
    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        // There is nothing to bind, so a pass only clears the flag.
        synchronized(this){
            dirtyFlags = 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change notification is ignored.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
