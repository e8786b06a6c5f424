/*
 * Base binding for a labelled switch row with two variables, the item data and the feature model
 * for the switch; each is stored by an abstract setter and returned by a plain getter.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.features.FeatureModel;
import items.ItemData;

public abstract class SwitchItemBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;
    public final TextView labelView;
    public ItemData mItemData;
    public FeatureModel mSwitchData;

    public abstract void setItemData(ItemData itemData);
    public ItemData getItemData() {
        return mItemData;
    }

    public abstract void setSwitchData(FeatureModel featureModel);
    public FeatureModel getSwitchData() {
        return mSwitchData;
    }

    public SwitchItemBinding(DataBindingComponent _bindingComponent, View _root, TextView labelView) {
        // No observed local fields; both variables are bound as plain values.
        super(_bindingComponent, _root, 0);
        this.labelView = labelView;
    }
}
