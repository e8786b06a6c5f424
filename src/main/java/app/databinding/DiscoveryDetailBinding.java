/*
 * Binds one ResourceListItem into the text views inherited from DiscoveryItemBinding2. setItem
 * stores the item, sets its dirty bit under the instance lock and requests a rebind.
 * executeBindings later takes and clears the bits and copies the item's strings into the views.
 * invalidateAll forces the same path with its own bit, so either bit triggers the copy.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sap.cloud.mobile.fiori.common.Tag;
import com.sap.sac.discovery.ResourceListItem;
import com.sap.sac.discovery.SACSwiperLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;

    public final class DiscoveryDetailBinding extends DiscoveryItemBinding2 {

    /**
     * Static table filled once at class load, pairing fixed view ids with binding slot indices 4
     * through 19.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Pending-change bits: 0x2 means the item changed, 0x4 means everything must be rebound, and
     * zero means nothing is pending.
     */
    public long mDirtyFlags;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362016, 4);
        sViewsWithIds.put(2131362201, 5);
        sViewsWithIds.put(2131362200, 6);
        sViewsWithIds.put(2131362203, 7);
        sViewsWithIds.put(2131362199, 8);
        sViewsWithIds.put(2131362262, 9);
        sViewsWithIds.put(2131362267, 10);
        sViewsWithIds.put(2131362852, 11);
        sViewsWithIds.put(2131362268, 12);
        sViewsWithIds.put(2131362266, 13);
        sViewsWithIds.put(2131362883, 14);
        sViewsWithIds.put(2131362261, 15);
        sViewsWithIds.put(2131362747, 16);
        sViewsWithIds.put(2131361865, 17);
        sViewsWithIds.put(2131362536, 18);
        sViewsWithIds.put(2131362184, 19);
    }


    public DiscoveryDetailBinding(DataBindingComponent bindingComponent,
                                  View root, TextView ancestorPath, TextView name, Tag status, TextView description, TextView dataAccess, TextView activeAlertConditions, TextView updatedValue, TextView updateCount, SACSwiperLayout swipeLayout) {
            super(bindingComponent, root, (TextView) ancestorPath, (TextView) name, (Tag) status, (TextView) description, (TextView) dataAccess, (TextView) activeAlertConditions, (TextView) updatedValue, (TextView) updateCount, (SACSwiperLayout) swipeLayout);
        }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are replaced by the full-rebind
                // bit; 0x4 falls inside the 0x6 mask that executeBindings tests.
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
    public final void setItem( ResourceListItem Item) {
        // The field is written before the bit is set under the lock, so a pass that sees the bit
        // also reads the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
        public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits in one locked step, so a change made during this pass
            // sets a fresh bit that the next pass handles.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ancestorPath = null;
        java.lang.String description = null;
        java.lang.String name = null;
        com.sap.sac.discovery.ResourceListItem item = mItem;

        // Mask 0x6 combines the item bit 0x2 and the full-rebind bit 0x4; for example, flags 0x2 &
        // 0x6 = 0x2 is nonzero, so the item is read.
        if ((dirtyFlags & 0x6L) != 0) {

                    // A null item leaves all three strings null, and the views are then given null
                    // text.
                    if (item != null) {
                        ancestorPath = item.getAncestorPath();
                        description = item.getDescription();
                        name = item.getName();
                    }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, description);
            TextViewBindingAdapter.setText(this.detailView, ancestorPath);
            TextViewBindingAdapter.setText(this.countView, name);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
