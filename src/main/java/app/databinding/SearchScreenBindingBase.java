/*
 * Search-screen binding built from views the caller supplies rather than mapped from a root. It
 * passes eleven views and two child bindings straight to SearchListBinding. Dirty bits work as in
 * the mapped variant: invalidateAll sets 0x8 and invalidates both children, onFieldChange maps
 * local ids 0 and 1 to bits 0x1 and 0x2, and executeBindings clears the bits and runs the
 * children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sap.cloud.mobile.fiori.search.FioriSearchView;

public final class SearchScreenBindingBase extends SearchListBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;
    static {
        // Include table of 18 slots in which slot 1 hosts two included layouts placed at slots 2
        // and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(
            1,
            new String[] {"offline_online_screen", "offline_online_banner"},
            new int[] {2, 3},
            new int[] {2131558628, 2131558627});
        // View ids paired with slots 4 through 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362788, 4);
        sViewsWithIds.put(2131362486, 5);
        sViewsWithIds.put(2131362876, 6);
        sViewsWithIds.put(2131362115, 7);
        sViewsWithIds.put(2131362288, 8);
        sViewsWithIds.put(2131362289, 9);
        sViewsWithIds.put(2131362290, 10);
        sViewsWithIds.put(2131362587, 11);
        sViewsWithIds.put(2131362588, 12);
        sViewsWithIds.put(2131362589, 13);
        sViewsWithIds.put(2131362306, 14);
        sViewsWithIds.put(2131362307, 15);
        sViewsWithIds.put(2131362886, 16);
        sViewsWithIds.put(2131362744, 17);
    }


    public SearchScreenBindingBase(DataBindingComponent bindingComponent, View root, ConstraintLayout headerLayout, ConstraintLayout contentLayout, ConstraintLayout qrCodeIcon, TextView qrCodeLabel, ConstraintLayout bannerContainer, FioriSearchView fioriSearchView, ConstraintLayout resultsLayout, OfflineBannerBinding offlineBanner, BannerLayoutBinding offlineScreen, RecyclerView list, FrameLayout eduIcon, ConstraintLayout searchContainer, SwipeRefreshLayout swipeRefresh) {
        // Arguments are forwarded in the order received; no view lookup or invalidation happens
        // here, so the caller decides when bindings first run.
        super(bindingComponent, root, headerLayout, contentLayout, qrCodeIcon, qrCodeLabel, bannerContainer, fioriSearchView, resultsLayout, offlineBanner, offlineScreen, list, eduIcon, searchContainer, swipeRefresh);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Full-rebind bit 0x8; both children are invalidated before this binding requests
                // a rebind.
                mDirtyFlags = 0x8L;
        }
        offlineScreen.invalidateAll();
        offlineBanner.invalidateAll();
            requestRebind();
    }

    @Override
        public final boolean hasPendingBindings() {
            synchronized(this) {
                    if (mDirtyFlags != 0) {
                        return true;
                    }
            }
            // Either child with pending work makes this binding pending too.
            if (offlineScreen.hasPendingBindings()) {
                return true;
            }
            if (offlineBanner.hasPendingBindings()) {
                return true;
            }
            return false;
        }

    @Override
        public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // Id 0 routes to the OfflineBannerBinding handler and id 1 to the BannerLayoutBinding
            // one; the cast selects the overload.
            switch (localFieldId) {
                case 0 :
                    return onChangeBind((OfflineBannerBinding) object, fieldId);
                case 1 :
                    return onChangeBind((BannerLayoutBinding) object, fieldId);
            }
            return false;
        }

    @Override
    public final void executeBindings() {
        // Cleared without being read, since nothing here is bound from the bits; each child then
        // executes its own pending bindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(offlineScreen);
        executeBindingsOn(offlineBanner);
    }
    private boolean onChangeBind(OfflineBannerBinding Bind, int fieldId) {
        // Only field id 0 marks bit 0x1 and returns true, which asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBind(BannerLayoutBinding Bind, int fieldId) {
        // The second child follows the same rule, marking bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
