/*
 * Binds a banner layout whose only dynamic part is the included offline/online banner, so its own
 * passes just clear flags and forward work to that child binding. Dirty bit 0x1 marks a change
 * reported by the child, and 0x2 marks a full invalidation. hasPendingBindings, executeBindings
 * and invalidateAll all consult or cascade to the child.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.epm.fpa.R;

public final class ContentLayoutBinding extends BannerBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    static {
        // Nine binding slots in all: slot 0 includes layout offline_online_banner into slot 1, and
        // the id map below fills slots 2 to 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(
            0
            , new String[] {"offline_online_banner"}
            , new int[] {1}
            , new int[] {R.layout.offline_online_banner});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.iconView, 3);
        sViewsWithIds.put(R.id.titleView, 4);
        sViewsWithIds.put(R.id.footerFrame, 5);
        sViewsWithIds.put(R.id.offlineBanner, 6);
        sViewsWithIds.put(R.id.imageView, 7);
        sViewsWithIds.put(2131362485, 8);
    }

    public ContentLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
            FrameLayout bannerContainer, ConstraintLayout contentLayout, ImageView iconView, TextView titleView,
            OfflineBannerBinding offlineBanner, ImageView actionIconView, FrameLayout footerFrame) {
        super(bindingComponent, root, bannerContainer, contentLayout, iconView, titleView, offlineBanner,
                actionIconView, footerFrame);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child also counts, so a caller that waits for this binding to settle
        // also waits for the included banner.
        if (offlineBanner.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the child's pass only when the child reports pending bindings.
        executeBindingsOn(offlineBanner);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so a full rebind covers the whole included tree and
        // not just this binding's flags.
        offlineBanner.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the child binding itself; any other slot returns false and marks
                // nothing dirty.
                return onChangeOfflineBanner((OfflineBannerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOfflineBanner(OfflineBannerBinding OfflineBanner, int fieldId) {
        // fieldId 0 means the whole observed object changed; this sets bit 0x1 and returns true so
        // a rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
