/*
 * Concrete banner binding with no variables. It only keeps a dirty mask, which invalidateAll sets
 * to 0x1, hasPendingBindings tests and executeBindings clears. Parent bindings call these three
 * methods to pass their own invalidation, pending checks and execution on to the banner.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class OfflineBannerBindingImpl extends OfflineBannerBinding {

    public static final SparseIntArray viewIdsMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdsMap = sparseIntArray;
        // Each entry maps a view id to a binding slot from 1 to 4.
        sparseIntArray.put(2131362610, 1);
        sparseIntArray.put(2131362611, 2);
        sparseIntArray.put(2131362055, 3);
        sparseIntArray.put(2131362609, 4);
    }

    public long dirtyFlags;

    public OfflineBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, ConstraintLayout bannerLayout,
                                    TextView titleView, TextView subtitleView, TextView statusView) {
        super(bindingComponent,           view,  bannerLayout, titleView, subtitleView,
                statusView);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view depends on a variable, so clearing the mask completes the pass.
            this.dirtyFlags = 0;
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
            dirtyFlags = 0x1L;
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
        // No variable is stored; every id is reported as set.
        return variableSet;
    }
}
