/*
 * Variant binding for a discovery list item that stores its item but writes nothing into the
 * views. setItem keeps the item for getItem. invalidateAll and executeBindings only set and clear
 * the dirty state, so the views keep whatever content the layout or other code gives them.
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

public final class DiscoveryItemAltBindingImpl extends DiscoveryItemBinding3 {
    public long dirtyFlags;

    /**
     * Maps nineteen view ids to binding slots 1 through 19.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(2131362016, 1);
        viewIdIndex.put(2131362201, 2);
        viewIdIndex.put(2131362200, 3);
        viewIdIndex.put(2131362203, 4);
        viewIdIndex.put(2131362199, 5);
        viewIdIndex.put(2131362262, 6);
        viewIdIndex.put(2131362267, 7);
        viewIdIndex.put(2131362852, 8);
        viewIdIndex.put(2131362268, 9);
        viewIdIndex.put(2131362266, 10);
        viewIdIndex.put(2131362883, 11);
        viewIdIndex.put(2131362261, 12);
        viewIdIndex.put(2131362747, 13);
        viewIdIndex.put(2131361865, 14);
        viewIdIndex.put(2131362749, 15);
        viewIdIndex.put(2131361949, 16);
        viewIdIndex.put(2131362189, 17);
        viewIdIndex.put(2131362537, 18);
        viewIdIndex.put(2131362184, 19);
    }

    /**
     * Receives all views ready-made; dirtyFlags starts at zero because the constructor does not
     * call invalidateAll.
     */
    public DiscoveryItemAltBindingImpl(DataBindingComponent bindingComponent, View root, TextView firstText, TextView secondText, Tag tagView, TextView primaryText, TextView secondaryText, ConstraintLayout containerLayout, LottieAnimationView animationView, TextView thirdText, TextView fourthText, TextView fifthText, TextView sixthText, TextView seventhText, SACSwiperLayout swiperLayout) {
        super(bindingComponent, root, firstText, secondText, tagView, primaryText, secondaryText, containerLayout, animationView, thirdText, fourthText, fifthText, sixthText, seventhText, swiperLayout);
    }

    @Override
    public final void setItem(ResourceListItem item) {
        this.mItem = item;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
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
