package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.e_2;
import androidx.databinding.l_2;

import com.google.android.material.switchmaterial.SwitchMaterial;

import adapters.CompoundButtonBindingAdapter;
import adapters.CompoundButtonListener;
import adapters.TextViewBindingAdapter;
import app.features.FeatureModel;
import app.settings.ResourceCheckListener;
import items.ItemData;

/**
 * Switch row binding that binds label and state from the feature model and wraps the checked
 * listener.
 */
public final class SwitchItemBindingImpl extends SwitchItemBinding {
    public final CompoundButtonCheckedChangedListenerImpl checkedChangeHandler;
    public long dirtyFlags;
    public final ResourceCheckListener checkedListener;
    public final SwitchMaterial switchView;

    public SwitchItemBindingImpl(e_2 bindingComponent, View root) {
        // Resolves 3 views without an id map; slots 0 to 2 are the root, the label and the switch.
        Object[] bindings = l_2.o(bindingComponent, root, 3, (l_2.d_2) null, (SparseIntArray) null);
        super(bindingComponent, root, (TextView) bindings[1]);
        // Created before m() because i() reads it when bit 4 is set.
        this.checkedChangeHandler = new CompoundButtonCheckedChangedListenerImpl();
        this.dirtyFlags = -1;
        ((LinearLayout) bindings[0]).setTag((Object) null);
        SwitchMaterial switchMaterial = (SwitchMaterial) bindings[2];
        this.switchView = switchMaterial;
        switchMaterial.setTag((Object) null);
        this.labelView.setTag((Object) null);
        I(root);
        // Created after I(root) but before m(), so the first pass can attach it.
        this.checkedListener = new ResourceCheckListener(this);
        m();
    }

    @Override
    public final void setItemData(ItemData itemData) {
        this.itemData = itemData;
        synchronized (this) {
            // Bit 1 marks item data, but no mask in i() reads it, so setting it updates no view.
            this.dirtyFlags |= 1;
        }
        g(9);
        w();
    }

    @Override
    public final void setSwitchData(FeatureModel switchData) {
        this.switchData = switchData;
        synchronized (this) {
            // Bit 2 marks the switch data, which is read through mask 6.
            this.dirtyFlags |= 2;
        }
        g(11);
        w();
    }

    @Override
    public final void i() {
        long dirtyFlags2;
        String switchDataLabel;
        boolean switchDataState;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FeatureModel featureModel = this.switchData;
        long j = dirtyFlags2;
        // A null model or a pass that is not dirty gives unchecked with no label; the null label
        // clears the text.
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
        // Bit 4 is set only by m(), so the listener is attached on the full rebind and not on
        // every data change.
        if ((j & 4) != 0) {
            SwitchMaterial switchMaterial = this.switchView;
            ResourceCheckListener resourceCheckListener = this.checkedListener;
            CompoundButtonCheckedChangedListenerImpl compoundButtonCheckedChangedListenerImpl = this.checkedChangeHandler;
            // The handler is final and set in the constructor, so the wrapping branch is the one
            // taken.
            if (compoundButtonCheckedChangedListenerImpl == null) {
                switchMaterial.setOnCheckedChangeListener(resourceCheckListener);
            } else {
                switchMaterial.setOnCheckedChangeListener(new CompoundButtonListener(resourceCheckListener, compoundButtonCheckedChangedListenerImpl));
            }
        }
    }

    @Override
    public final boolean l() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * The initial state is a full rebind, covering both the data and the listener setup.
     */
    @Override
    public final void m() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        w();
    }

    @Override
    public final boolean r(int localFieldId, int fieldId, Object object) {
        return false;
    }

    // Companion handed to the wrapping checked-change listener together with the callback.
    public final class CompoundButtonCheckedChangedListenerImpl {
    }
}
