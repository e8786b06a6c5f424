/*
 * Shows a CatalogListItem in a list row's two text views. setItem keeps the item, marks bit 0x2
 * and requests a rebind; executeBindings takes and clears the bits under the lock, then writes
 * item.getDesc() to titleView and item.getName() to subtitleView. invalidateAll uses bit 0x4, and
 * since no field is observed, onFieldChange always returns false.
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

public final class SwiperItemListBinding extends CatalogItemBinding {

    /**
     * Eighteen view ids are mapped to slots 3 to 20.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362016, 3);
        sViewsWithIds.put(2131362066, 4);
        sViewsWithIds.put(2131362200, 5);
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
        sViewsWithIds.put(2131362441, 16);
        sViewsWithIds.put(2131362087, 17);
        sViewsWithIds.put(2131363045, 18);
        sViewsWithIds.put(2131362085, 19);
        sViewsWithIds.put(2131362902, 20);
    }

    public SwiperItemListBinding(DataBindingComponent bindings, View root, ImageView backgroundImage, TextView caption, TextView captionParent, SACSwiperLayout parent, LottieAnimationView dataStatus, TextView datasource, TextView editMode, TextView editModeToggle, TextView enterFullscreen, TextView indicator, TextView lock) {
        // Forwards the 13 views to CatalogItemBinding; the flags start at zero and are not
        // invalidated here, so hasPendingBindings is false until setItem or invalidateAll.
        super(bindings, root, backgroundImage, caption, captionParent, parent, dataStatus, datasource, editMode, editModeToggle, enterFullscreen, indicator, lock);
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside the 0x6 mask tested in executeBindings, forcing the item to be
                // re-read.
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
        // 6 matches the id handled in setVariable.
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
            // Taking and zeroing the flags under the lock means an item set during the rebind
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Read CatalogListItem
        final CatalogListItem item = this.mItem;

        String itemDesc = null;
        String itemName = null;

        // 0x6 combines the item bit 0x2 and the full-invalidation bit 0x4.
        if ((dirtyFlags & 0x6L) != 0) {

            // With no item, both strings stay null and both text views are cleared.
            if (item != null) {
                // read item.desc
                itemDesc = item.getDesc();
                // read item.name
                itemName = item.getName();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The description fills titleView and the name fills subtitleView.
            TextViewBindingAdapter.setText(this.titleView, itemDesc);
            TextViewBindingAdapter.setText(this.subtitleView, itemName);
        }
    }
    // dirty flag
    public long mDirtyFlags;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 6 goes to setItem; any other id reports false.
        if (6 == variableId) {
            setItem((CatalogListItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
