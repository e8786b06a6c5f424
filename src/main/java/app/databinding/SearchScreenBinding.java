/*
 * Search-screen binding that maps 18 view slots, including two included layouts inside slot 1, and
 * passes them to SearchListBinding. Both child bindings are linked as contained bindings, and
 * invalidation, pending checks and execution here all extend to them. Changes reported by the
 * children arrive through onFieldChange as local ids 0 and 1, which set bits 0x1 and 0x2, while
 * invalidateAll sets 8. It declares no variables, so executeBindings clears the bits and runs the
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

public final class SearchScreenBinding extends SearchListBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        // Eighteen slots, matching the mapBindings count; slot 1 hosts two included layouts placed
        // at slots 2 and 3, with names and numeric ids listed in the same order.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(
                1,
                new String[]{"offline_online_screen", "offline_online_banner"},
                new int[]{2, 3},
                new int[]{2131558628, 2131558627});
        // The remaining views sit at slots 4 through 17.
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


    public SearchScreenBinding(DataBindingComponent bindingComponent,
                                   View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

            private  SearchScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is cast to OfflineBannerBinding and slot 2 to BannerLayoutBinding; a type
        // mismatch at any slot throws ClassCastException.
        super(
            bindingComponent,
            root,
            (ConstraintLayout) bindings[7],
            (ConstraintLayout) bindings[8],
            (ConstraintLayout) bindings[14],
            (TextView) bindings[15],
            (ConstraintLayout) bindings[1],
            (FioriSearchView) bindings[5],
            (ConstraintLayout) bindings[11],
            (OfflineBannerBinding) bindings[3],
            (BannerLayoutBinding) bindings[2],
            (RecyclerView) bindings[17],
            (FrameLayout) bindings[4],
            (ConstraintLayout) bindings[6],
            (SwipeRefreshLayout) bindings[16]);
            // Replaced by invalidateAll at the end of the constructor.
            mDirtyFlags = -1L;
            headerLayout.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);

            ViewDataBinding __binding;
                // Each child is linked only if non-null, which makes this binding its parent for
                // rebind scheduling.
                __binding = offlineBanner;
            if (__binding != null) {
                setContainedBinding(__binding);
            }

            __binding = offlineScreen;
            if (__binding != null) {
                setContainedBinding(__binding);
            }
            // Registration and the first invalidation come after both children are linked, so the
            // requested rebind covers them.
            setRootTag(root);
            invalidateAll();
        }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns bit 8, then invalidates both children before requesting a rebind of this
                // binding.
                mDirtyFlags = 8L;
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
            // Pending work in either child counts as pending for this binding.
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
            // Local id 0 is the OfflineBannerBinding child and id 1 the BannerLayoutBinding child;
            // other ids return false.
            switch (localFieldId) {
                case 0 :
                    return onChangeBind((OfflineBannerBinding) object, fieldId);
                case 1 :
                    return onChangeBind((BannerLayoutBinding) object, fieldId);
            }
            return false;
        }
        private boolean onChangeBind(OfflineBannerBinding Bind, int fieldId) {
            // Only field id 0 sets the bit and returns true; other field ids leave the flags
            // alone.
            if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            return false;
        }
        private boolean onChangeBind(BannerLayoutBinding Bind, int fieldId) {
            if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
