/*
 * Binds a discovery list item's name, description and ancestor path into three text views. setItem
 * marks bit 2 and requests a rebind, and invalidateAll marks bit 4. executeBindings takes and
 * clears the flags under the lock, then writes the texts when either bit is set. No fields are
 * observed, so changes inside an item show only after setItem or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.sap.cloud.mobile.fiori.common.Tag;
import com.sap.sac.discovery.ResourceListItem;
import com.sap.sac.discovery.SACSwiperLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class DiscoveryItemBindingImpl extends DiscoveryItemBinding3 {
    public long dirtyFlags;

    /**
     * Maps sixteen view ids to binding slots 4 through 19.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(2131362016, 4);
        viewIdIndex.put(2131362201, 5);
        viewIdIndex.put(2131362200, 6);
        viewIdIndex.put(2131362203, 7);
        viewIdIndex.put(2131362199, 8);
        viewIdIndex.put(2131362262, 9);
        viewIdIndex.put(2131362267, 10);
        viewIdIndex.put(2131362852, 11);
        viewIdIndex.put(2131362268, 12);
        viewIdIndex.put(2131362266, 13);
        viewIdIndex.put(2131362883, 14);
        viewIdIndex.put(2131362261, 15);
        viewIdIndex.put(2131362747, 16);
        viewIdIndex.put(2131361865, 17);
        viewIdIndex.put(2131362536, 18);
        viewIdIndex.put(2131362184, 19);
    }

    /**
     * dirtyFlags starts at zero because the constructor does not call invalidateAll, so nothing
     * binds until setItem or invalidateAll runs.
     */
    public DiscoveryItemBindingImpl(DataBindingComponent bindingComponent, View root, TextView firstText, TextView secondText, Tag tagView, TextView primaryText, TextView secondaryText, ConstraintLayout containerLayout, LottieAnimationView animationView, TextView thirdText, TextView fourthText, TextView fifthText, TextView sixthText, TextView seventhText, SACSwiperLayout swiperLayout) {
        super(bindingComponent, root, firstText, secondText, tagView, primaryText, secondaryText, containerLayout, animationView, thirdText, fourthText, fifthText, sixthText, seventhText, swiperLayout);
    }

    @Override
    public final void setItem(ResourceListItem item) {
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // Notifies listeners under id 21, the same id setVariable routes here.
        notifyPropertyChanged(21);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            // Copy and clear under the lock, so a setItem arriving while the views are written
            // sets its bit in the fresh zero value and triggers another pass instead of being
            // lost.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ResourceListItem resourceListItem = this.mItem;
        String itemDescription = null;
        String itemAncestor = null;
        String itemName = null;
        long j = dirtyFlags2;
        // Mask 6 is bit 2 (setItem) or bit 4 (invalidateAll); for example, after setItem the flags
        // are 2, and 2 & 6 is 2, so the item's getters are read.
        if ((j & 6) != 0 && resourceListItem != null) {
            itemDescription = resourceListItem.getDescription();
            itemAncestor = resourceListItem.getAncestorPath();
            itemName = resourceListItem.getName();
        }
        // With a null item the three texts are still written, as null, which replaces whatever the
        // views showed.
        if ((j & 6) != 0) {
            TextViewBindingAdapter.setText(this.secondText, itemDescription);
            TextViewBindingAdapter.setText(this.primaryText, itemName);
            TextViewBindingAdapter.setText(this.seventhText, itemAncestor);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Both branches return false, so no field change marks this binding dirty.
        if (localFieldId != 0) {
            return false;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setItem((ResourceListItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
