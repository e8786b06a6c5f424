/*
 * Binds a layout holding one RecyclerView and no variables; its passes only clear the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.sap.epm.fpa.R;

public final class ListBinding extends AbstractListBinding {

    public static final SparseIntArray sViewsWithIds;
    /**
     * No initial value is given and the constructor never calls invalidateAll. The flag therefore
     * stays 0, and hasPendingBindings returns false until invalidateAll sets 0x1.
     */
    public long mDirtyFlags;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemList, 1);
    }

    public ListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, RecyclerView itemList) {
        // Receives the RecyclerView already located instead of mapping the tree itself.
        super(bindingComponent, root, itemList);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field slots are observed, so no change can make this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
