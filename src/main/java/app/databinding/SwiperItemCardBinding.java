/*
 * Fills two text views from a CatalogListItem. setItem stores the item, sets dirty bit 0x2 and
 * requests a rebind; executeBindings then snapshots and clears the bits and copies item.getDesc()
 * into titleView and item.getName() into subtitleView. Bit 0x4 stands for invalidateAll, and
 * because nothing is observed, onFieldChange never marks the binding dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.sap.sac.catalog.CatalogListItem;
import com.sap.sac.discovery.SACSwiperLayout;

public final class SwiperItemCardBinding extends CatalogItemBinding {

    /**
     * Eighteen entries map view ids to slots 3 to 20.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362016, 3);
        sViewsWithIds.put(2131362066, 4);
        sViewsWithIds.put(2131362089, 5);
        sViewsWithIds.put(2131362203, 6);
        sViewsWithIds.put(2131362088, 7);
        sViewsWithIds.put(2131362070, 8);
        sViewsWithIds.put(2131362267, 9);
        sViewsWithIds.put(2131362852, 10);
        sViewsWithIds.put(2131362268, 11);
        sViewsWithIds.put(2131362091, 12);
        sViewsWithIds.put(2131362083, 13);
        sViewsWithIds.put(2131362271, 14);
        sViewsWithIds.put(2131362063, 15);
        sViewsWithIds.put(2131362440, 16);
        sViewsWithIds.put(2131362087, 17);
        sViewsWithIds.put(2131363045, 18);
        sViewsWithIds.put(2131362085, 19);
        sViewsWithIds.put(2131362902, 20);
    }

    public SwiperItemCardBinding(DataBindingComponent bindings, View root, ImageView backgroundImage, TextView caption, TextView captionParent, SACSwiperLayout parent, LottieAnimationView dataStatus, TextView datasource, TextView editMode, TextView editModeToggle, TextView enterFullscreen, TextView indicator, TextView lock) {
        // Passes all 13 views to CatalogItemBinding unchanged; mDirtyFlags starts at zero and
        // nothing here invalidates, so no rebind is pending until setItem or invalidateAll.
        super(bindings, root, backgroundImage, caption, captionParent, parent, dataStatus, datasource, editMode, editModeToggle, enterFullscreen, indicator, lock);
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in the 0x6 mask, so the next pass re-reads the item.
                mDirtyFlags = 0x4L;
        }
        super.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(CatalogListItem item) {
        this.mItem = item;
        synchronized(this) {
            this.mDirtyFlags |= 0x2L;
        }
        // 6 is the variable id that setVariable accepts.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a setItem that arrives mid-rebind for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Read CatalogListItem
        final CatalogListItem item = this.mItem;

        String itemDesc = null;
        String itemName = null;

        // 0x6 is 0x2 | 0x4: either a new item or a full invalidation.
        if ((dirtyFlags & 0x6L) != 0) {

            // A null item leaves both strings null, which clears both texts.
            if (item != null) {
                // read item.desc
                itemDesc = item.getDesc();
                // read item.name
                itemName = item.getName();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The description goes to titleView and the name to subtitleView.
            TextViewBindingAdapter.setText(this.titleView, itemDesc);
            TextViewBindingAdapter.setText(this.subtitleView, itemName);
        }
    }
    // dirty flag
    public long mDirtyFlags;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is accepted and routed to setItem; other ids return false.
        if (6 == variableId) {
            setItem((CatalogListItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
