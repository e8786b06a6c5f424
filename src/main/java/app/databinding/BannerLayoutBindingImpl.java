/*
 * Concrete banner-layout binding with no variables of its own, so its work is keeping a dirty
 * bitmask and passing invalidation, pending checks and execution on to the included banner
 * binding. invalidateAll marks both this mask and the banner dirty. hasPendingBindings reports
 * either one being dirty. executeBindings clears the mask before running the banner's pending
 * bindings. Static tables register the included layout and the view ids the library maps to
 * binding slots.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class BannerLayoutBindingImpl extends BannerLayoutBinding {

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending; the banner is invalidated after this lock is
            // released.
            dirtyFlags = 0x4;
        }
        bannerBinding.invalidateAll();

        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included banner makes this binding pending too, even when its own
        // mask is zero.
        if (bannerBinding.hasPendingBindings()) {
            return true;
        }
        return false;

    }

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdsMap;

    static {
        androidx.databinding.ViewDataBinding.IncludedLayouts layouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        includedLayouts = layouts;
        // Registers offline_online_banner as included at root index 0 and stored in binding slot
        // 1.
        layouts.setIncludes(0, new String[]{"offline_online_banner"}, new int[]{1}, new int[]{2131558627});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdsMap = sparseIntArray;
        // Each entry maps a view id to a binding slot; slots 2 to 4 follow the included banner in
        // slot 1.
        sparseIntArray.put(2131362416, 2);
        sparseIntArray.put(2131362591, 3);
        sparseIntArray.put(2131362723, 4);
    }

    public long dirtyFlags;

    public BannerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, ImageView imageView,
                                   OfflineBannerBinding banner, ConstraintLayout containerLayout) {
        super(bindingComponent,           view,  imageView, banner,
                containerLayout
        );
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // The mask is cleared before the banner runs, so a change that arrives during
            // execution sets bits again for the next pass.
            dirtyFlags = 0L;
        }
        executeBindingsOn(bannerBinding);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                 OfflineBannerBinding offlineBannerStatus=
                        (OfflineBannerBinding) object;

                // Only a change reported with field id 0 marks bit 0x1 and returns true; any other
                // field id returns false.
                if (fieldId==0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1;
                        return true;
                    }
                }
                return false;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variable is stored; every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }
}
