/*
 * Binds a FeatureModel's label and checked state to a text view and switch, and handles user
 * toggles in two ways. The checked-change callback passes the feature and new state to the
 * ItemData, and the inverse listener writes the state back into the model. Dirty bits are 1 for
 * item data, 2 for switch data and 4 for invalidateAll. The listeners are attached only on a pass
 * that includes bit 4.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.features.FeatureModel;
import app.settings.CheckedChangeListener;
import items.ItemData;

public final class SwitchItemBindingImpl extends SwitchItemBinding implements CheckedChangeListener.Listener {
    public final CompoundButtonCheckedChangedListenerImpl checkedChangeHandler;
    public long dirtyFlags;
    /**
     * Built with this binding as its Listener and source id 1; onCheckedChanged ignores the source
     * id.
     */
    public final CheckedChangeListener checkedListener;
    public final SwitchMaterial switchView;

    public SwitchItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots, filled without an id map: the root linear layout at 0, the label at 1 and
        // the switch at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }
    private SwitchItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1]);
        this.checkedChangeHandler = new CompoundButtonCheckedChangedListenerImpl();
        // All bits set, then invalidateAll narrows the flags to 4, so the first pass both writes
        // the values and attaches the listeners.
        this.dirtyFlags = -1;
        ((LinearLayout) bindings[0]).setTag((Object) null);
        SwitchMaterial switchMaterial = (SwitchMaterial) bindings[2];
        this.switchView = switchMaterial;
        switchMaterial.setTag((Object) null);
        this.labelView.setTag((Object) null);
        setRootTag(root);
        // Created before invalidateAll, so the listener exists by the time the first pass attaches
        // it.
        this.checkedListener = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setItemData(ItemData itemData) {
        this.mItemData = itemData;
        synchronized (this) {
            // Bit 1 matches neither mask 6 nor mask 4 in executeBindings, so new item data changes
            // no view; it is read only when the switch is toggled.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public final void setSwitchData(FeatureModel switchData) {
        this.mSwitchData = switchData;
        synchronized (this) {
            // Bit 2 falls in mask 6, so the switch and label are rewritten from the new model.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(11);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags2;
        String switchDataLabel;
        boolean switchDataState;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FeatureModel featureModel = this.mSwitchData;
        long j = dirtyFlags2;
        // Mask 6 covers new switch data (2) or a full invalidation (4); with a null model the
        // switch is set unchecked and the label to null.
        if ((j & 6) == 0 || featureModel == null) {
            switchDataState = false;
            switchDataLabel = null;
        } else {
            switchDataState = featureModel.checked;
            switchDataLabel = featureModel.label;
        }
        if ((j & 6) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.switchView, switchDataState);
            TextViewBindingAdapter.setText(this.labelView, switchDataLabel);
        }
        // Only the invalidateAll bit attaches listeners; for example, setSwitchData leaves flags
        // at 2, and 2 & 4 is 0, so they are not attached again.
        if ((j & 4) != 0) {
            SwitchMaterial switchMaterial = this.switchView;
            CheckedChangeListener resourceCheckListener = this.checkedListener;
            CompoundButtonCheckedChangedListenerImpl compoundButtonCheckedChangedListenerImpl = this.checkedChangeHandler;
            CompoundButtonBindingAdapter.setListeners(switchMaterial, resourceCheckListener, compoundButtonCheckedChangedListenerImpl);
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

    // Companion handed to the wrapping checked-change listener together with the callback.
    public final class CompoundButtonCheckedChangedListenerImpl implements InverseBindingListener {
        @Override
        public void onChange() {
            // Writes the switch state back to switchData.checked.
            boolean checked = switchView.isChecked();
            FeatureModel switchData = SwitchItemBindingImpl.this.mSwitchData;
            // With a null model there is nothing to update; the write does not mark the binding
            // dirty, since the switch already shows this state.
            if (switchData != null) {
                switchData.checked = checked;
            }
        }
    }

    /**
     * The switch's checked-change callback: hands the feature and its new state to itemData.
     */
    @Override
    public final void onCheckedChanged(int sourceId, boolean checked) {
        ItemData itemData = this.mItemData;
        FeatureModel switchData = this.mSwitchData;
        // Both variables must be set, otherwise the toggle is not reported.
        if (itemData != null && switchData != null) {
            itemData.onCheckedChanged(switchData, checked);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 9 routes to setItemData and 11 to setSwitchData, the same ids each setter notifies;
        // other ids return false.
        if (9 == variableId) {
            setItemData((ItemData) variable);
        }
        else if (11 == variableId) {
            setSwitchData((FeatureModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
